/*
 * Shows the list screen's dialog 1 when at least one recording is checked. With none checked, the
 * tap does nothing.
 */
package com.torridex.audiorecorder;

import android.view.View;

class RecordListDeleteClickListener implements View.OnClickListener
{
    final RecordListActivity activity;

    RecordListDeleteClickListener(RecordListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (activity.checkedRecords.size() > 0)
        {
            activity.showDialog(1);
        }
    }
}
