/*
 * Caches a row's icon, name and description views, letting AppWallAdapter rebind recycled rows
 * without repeated lookups.
 */
package com.torridex.commonlib.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AppWallViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView description;

    final AppWallAdapter adapter;

    AppWallViewHolder(AppWallAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
