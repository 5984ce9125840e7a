package com.torridex.audiorecorder;

import android.view.View;

class ShowFirstDialogListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShowFirstDialogListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Opens the activity's dialog with id 1.
        activity.showDialog(1);
    }
}
