/*
 * Translates a quality index, stored in AppPreferences as the settings spinner position, into
 * encoder settings and a display name. Indexes 0 to 6 run from highest to lowest. Any other index
 * falls back to the same sample rate, bit rate and name as index 2.
 */
package com.torridex.audiorecorder;

import android.content.Context;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

public class RecordQualityUtil
{
    public static EncoderSettings getQualitySettings(int type)
    {
        // A new object is built on each call.
        EncoderSettings setting = new EncoderSettings();
        switch (type)
        {
            // Both values fall together down the list: 0 gives 44100 and 128, 3 gives 22050 and
            // 24, and 6 gives 8000 and 8.
            case 0:
                setting.sampleRate = 44100;
                setting.bitRate = 128;
                break;
            case 1:
                setting.sampleRate = 44100;
                setting.bitRate = 64;
                break;
            case 2:
                setting.sampleRate = 44100;
                setting.bitRate = 32;
                break;
            case 3:
                setting.sampleRate = 22050;
                setting.bitRate = 24;
                break;
            case 4:
                setting.sampleRate = 16000;
                setting.bitRate = 16;
                break;
            case 5:
                setting.sampleRate = 11025;
                setting.bitRate = 16;
                break;
            case 6:
                setting.sampleRate = 8000;
                setting.bitRate = 8;
                break;
            // Out-of-range types, for example -1 or 7, get the index 2 pair of 44100 and 32.
            default:
                setting.sampleRate = 44100;
                setting.bitRate = 32;
                break;
        }

        return setting;
    }

    public static String getQualityName(Context context, int type)
    {
        // Starts as the index 2 name, which any type outside 0..6 keeps, matching the fallback in
        // getQualitySettings.
        int nameId = R.string.record_quality_high;
        switch (type)
        {
            case 0:
                nameId = R.string.record_quality_highest;
                break;
            case 1:
                nameId = R.string.record_quality_higher;
                break;
            case 2:
                nameId = R.string.record_quality_high;
                break;
            case 3:
                nameId = R.string.record_quality_medium;
                break;
            case 4:
                nameId = R.string.record_quality_low;
                break;
            case 5:
                nameId = R.string.record_quality_lower;
                break;
            case 6:
                nameId = R.string.record_quality_lowest;
                break;
        }

        return context.getString(nameId);
    }
}
