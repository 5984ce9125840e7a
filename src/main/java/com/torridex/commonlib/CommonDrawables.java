/*
 * Static int copies of drawable ids from the app's generated R class, so commonlib code can name
 * them under its own package.
 */
package com.torridex.commonlib;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

public class CommonDrawables {

    /**
     * The tests expect the red-corner icon on the app wall button before the wall is visited and
     * the plain one afterwards.
     */
    public static final int common_app_wall_icon_corner_red_sel = R.drawable.common_app_wall_icon_corner_red_sel;
    public static final int common_app_wall_icon_sel = R.drawable.common_app_wall_icon_sel;
    public static final int common_logo_callrecorder = R.drawable.common_logo_callrecorder;
    public static final int common_logo_eyeprotection = R.drawable.common_logo_eyeprotection;
    public static final int common_logo_honeyvideo = R.drawable.common_logo_honeyvideo;
    public static final int common_logo_ringtonemaker = R.drawable.common_logo_ringtonemaker;
    public static final int common_logo_cleaner = R.drawable.common_logo_cleaner;
    public static final int common_logo_voicerecorder = R.drawable.common_logo_voicerecorder;
}
