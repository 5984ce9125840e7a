/*
 * Saves the record volume from the settings seek bar and updates its label.
 */
package com.torridex.audiorecorder;

import android.widget.SeekBar;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final SettingsActivity activity;

    VolumeSeekBarListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags are saved, so setting the progress from code does not write preferences.
        if (fromUser)
        {
            AppPreferences.setRecordVolume(activity, progress);
            // The label shows progress + 1, so a seek bar value of 0 reads as 1 while 0 is stored.
            String str = String.format(activity.getString(R.string.common_lang_record_volume_string), progress + 1);
            activity.volumeText.setText(str);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
