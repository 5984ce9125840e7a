/*
 * Toggles one row's checkbox in the record list. The row position stored as the view's tag is
 * added to or removed from the adapter's shared selectedItems list, the icon is swapped to match,
 * and the adapter's listener is notified.
 */
package com.torridex.audiorecorder;

import android.view.View;
import android.widget.ImageView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

class CheckBoxClickListener implements View.OnClickListener
{
    final RecordListAdapter adapter;

    CheckBoxClickListener(RecordListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        Integer pos = (Integer)v.getTag();
        int index;
        // A tag outside 0..size-1 changes nothing and fires no callback.
        if (pos >= 0 && pos < adapter.items.size())
        {
            // index is a slot in selectedItems, not a row position; remove(int) drops that slot.
            index = RecordingUtils.indexOf(adapter.selectedItems, pos);
            if (index >= 0)
            {
                adapter.selectedItems.remove(index);
                ((ImageView)v).setImageResource(R.drawable.ic_checkbox_unchecked);
            }
            else
            {
                adapter.selectedItems.add(pos);
                ((ImageView)v).setImageResource(R.drawable.ic_checkbox_checked);
            }

            adapter.listener.onSelectionChanged();
        }
    }
}
