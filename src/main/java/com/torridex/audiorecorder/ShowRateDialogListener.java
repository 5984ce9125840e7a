/*
 * Settings click listener for a managed dialog, which the activity creates once and prepares again
 * before every show.
 */
package com.torridex.audiorecorder;

import android.view.View;

class ShowRateDialogListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShowRateDialogListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Opens the activity's dialog with id 1.
        activity.showDialog(1);
    }
}
