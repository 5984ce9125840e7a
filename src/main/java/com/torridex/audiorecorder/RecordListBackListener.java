/*
 * Back button on the recordings list screen; it only finishes RecordListActivity.
 */
package com.torridex.audiorecorder;

import android.view.View;

class RecordListBackListener implements View.OnClickListener
{
    final RecordListActivity activity;

    RecordListBackListener(RecordListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
