/*
 * String resource ids copied from the app's R class for the app wall, as a title and a description
 * for each promoted app.
 */
package com.torridex.commonlib;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

public class StringResources {

    /**
     * The constants come in title-then-description pairs, six pairs in all; an entry added to the
     * wall needs both ids.
     */
    public static final int common_appwall_call_recorder = R.string.common_appwall_call_recorder;
    public static final int common_appwall_call_recorder_description = R.string.common_appwall_call_recorder_description;
    public static final int common_appwall_eye_protection = R.string.common_appwall_eye_protection;
    public static final int common_appwall_eye_protection_description = R.string.common_appwall_eye_protection_description;
    public static final int common_appwall_honey_video = R.string.common_appwall_honey_video;
    public static final int common_appwall_honey_video_description = R.string.common_appwall_honey_video_description;
    public static final int common_appwall_ringtone_maker = R.string.common_appwall_ringtone_maker;
    public static final int common_appwall_ringtone_maker_description = R.string.common_appwall_ringtone_maker_description;
    public static final int common_appwall_cleaner = R.string.common_appwall_cleaner;
    public static final int common_appwall_cleaner_description = R.string.common_appwall_cleaner_description;
    public static final int common_appwall_voice_recorder = R.string.common_appwall_voice_recorder;
    public static final int common_appwall_voice_recorder_description = R.string.common_appwall_voice_recorder_description;
}
