/*
 * Caches one list row's checkbox and three text views. RecordListAdapter stores it as the row's
 * tag so recycled rows skip findViewById.
 */
package com.torridex.audiorecorder;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    final RecordListAdapter adapter;

    ViewHolder(RecordListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public ImageView checkBox;
    public TextView fileNameView;
    public TextView durationView;
    public TextView sizeView;
}
