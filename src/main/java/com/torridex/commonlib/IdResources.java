/*
 * View id constants copied from the app's R class, naming the app wall list and the name, icon and
 * description views of its rows.
 */
package com.torridex.commonlib;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

public class IdResources {

    public static final int app_description = R.id.app_description;
    public static final int app_icon = R.id.app_icon;
    public static final int app_name_text = R.id.app_name_text;
    public static final int app_wall_icon_btn = R.id.app_wall_icon_btn;
    public static final int list_apps = R.id.list_apps;
}
