package com.torridex.audiorecorder;

import android.view.View;

class ShowSecondDialogListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShowSecondDialogListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Opens the activity's dialog with id 2.
        activity.showDialog(2);
    }
}
