/*
 * Back button on the settings screen; it only finishes SettingsActivity.
 */
package com.torridex.audiorecorder;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
