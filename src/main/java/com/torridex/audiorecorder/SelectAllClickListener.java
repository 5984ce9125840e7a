/*
 * Toggles every checkbox in the recordings list at once: the header icon flips, the adapter
 * selection is filled or cleared, and the delete count becomes the record count or 0.
 */
package com.torridex.audiorecorder;

import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

class SelectAllClickListener implements View.OnClickListener
{
    final RecordListActivity activity;

    SelectAllClickListener(RecordListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (activity.records == null || activity.records.size() == 0) return;

        // The icon is chosen from the old value, so it shows the state allChecked is about to
        // take.
        activity.checkAllButton.setBackgroundResource(activity.allChecked ? R.drawable.ic_checkbox_unchecked : R.drawable.ic_checkbox_checked);

        activity.allChecked = !activity.allChecked;
        if (activity.adapter != null) activity.adapter.setAllSelected(activity.allChecked);
        activity.updateDeleteCount(activity.allChecked ? activity.records.size() : 0);
    }
}
