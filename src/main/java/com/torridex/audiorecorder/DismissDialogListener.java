/*
 * Closes MainActivity's rating dialog and nulls the reference, so rateDialog reads as absent
 * afterwards.
 */
package com.torridex.audiorecorder;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final MainActivity activity;

    DismissDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.rateDialog.dismiss();
        activity.rateDialog = null;
    }
}
