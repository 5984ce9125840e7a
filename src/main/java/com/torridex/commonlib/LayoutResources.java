/*
 * Layout ids from the app's R class: the app wall list screen and one row of it.
 */
package com.torridex.commonlib;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

public class LayoutResources {

    public static final int common_app_wall_list = R.layout.common_app_wall_list;
    public static final int common_app_wall_list_item = R.layout.common_app_wall_list_item;
}
