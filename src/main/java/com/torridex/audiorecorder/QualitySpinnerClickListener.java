/*
 * Opens the quality spinner from a clickable row. The spinner is first moved to the stored quality
 * so the drop-down opens on it.
 */
package com.torridex.audiorecorder;

import android.view.View;

class QualitySpinnerClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    QualitySpinnerClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.qualitySpinner.setSelection(AppPreferences.getQuality(activity));
        activity.qualitySpinner.performClick();
    }
}
