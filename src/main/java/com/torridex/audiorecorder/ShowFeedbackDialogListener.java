/*
 * Settings click listener that ignores the clicked view; the managed dialog is created on first
 * show and reused afterwards.
 */
package com.torridex.audiorecorder;

import android.view.View;

class ShowFeedbackDialogListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShowFeedbackDialogListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Opens the activity's dialog with id 2.
        activity.showDialog(2);
    }
}
