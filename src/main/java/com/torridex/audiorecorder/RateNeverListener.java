/*
 * Dialog button handler that turns off the rate prompt by storing false through
 * AppPreferences.setPromptRate.
 */
package com.torridex.audiorecorder;

import android.content.DialogInterface;

class RateNeverListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    RateNeverListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        AppPreferences.setPromptRate(activity, false);
    }
}
