/*
 * Saves the recording quality picked in the settings spinner, using the spinner position as the
 * quality index, and updates the label beside it.
 */
package com.torridex.audiorecorder;

import android.view.View;
import android.widget.AdapterView;

class QualitySelectedListener implements AdapterView.OnItemSelectedListener
{
    final SettingsActivity activity;

    QualitySelectedListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The first callback while spinnerSilenced is false only sets the flag, so that selection
        // is not saved.
        if (!activity.spinnerSilenced)
        {
            activity.spinnerSilenced = true;
        }
        else
        {
            int quality = AppPreferences.getQuality(activity);
            // Re-selecting the stored quality writes nothing.
            if (quality != position)
            {
                AppPreferences.setQuality(activity, position);
                activity.qualityText.setText(RecordQualityUtil.getQualityName(activity, position));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
