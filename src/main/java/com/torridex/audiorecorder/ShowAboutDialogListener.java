/*
 * Settings click listener; showDialog uses the Activity managed-dialog path, so onCreateDialog
 * builds this dialog on first use.
 */
package com.torridex.audiorecorder;

import android.view.View;

class ShowAboutDialogListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShowAboutDialogListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Opens the activity's dialog with id 3.
        activity.showDialog(3);
    }
}
