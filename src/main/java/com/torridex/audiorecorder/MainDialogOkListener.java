package com.torridex.audiorecorder;

import android.content.DialogInterface;

class MainDialogOkListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    MainDialogOkListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Confirming the dialog turns the rate prompt preference off.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {
        AppPreferences.setPromptRate(activity, false);
    }
}
