/*
 * Feeds the recordings list; each row shows a Recording's file name, formatted duration and size,
 * plus a checkbox and a highlight. Two lists are shared with the caller by reference. items holds
 * the Recording objects, and selectedItems holds checked row positions as Integers, which
 * CheckBoxClickListener and setAllSelected edit in place. selectedPosition marks one highlighted
 * row independently of the checkboxes. Every data change ends with notifyDataSetChanged so the
 * ListView rebinds its rows.
 */
package com.torridex.audiorecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

import java.util.List;

public class RecordListAdapter extends BaseAdapter
{
    /**
     * Notified by CheckBoxClickListener after each checkbox toggle.
     */
    SelectionChangeListener listener = null;
    private LayoutInflater inflater = null;
    private Context context = null;
    List items = null;
    List selectedItems = null;

    /**
     * The row drawn with the selected background; -1 means none, and setData resets it.
     */
    private int selectedPosition = -1;

    public RecordListAdapter(SelectionChangeListener listener, Context context, List items, List selection)
    {
        this.listener = listener;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        selectedItems = selection;
        selectedPosition = -1;
    }

    /**
     * Drops every reference; getCount and getView need setData or a new adapter before the adapter
     * is used again.
     */
    public void reset()
    {
        selectedItems = null;
        items = null;
        inflater = null;
        context = null;
        listener = null;
        selectedPosition = -1;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setData(List items, List selection)
    {
        selectedItems = selection;
        this.items = items;
        selectedPosition = -1;
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection in place. With 3 items and true it becomes [0, 1, 2]; with false it
     * is left empty. Empty or unset lists are not touched.
     */
    public void setAllSelected(boolean selected)
    {
        if (items == null || selectedItems == null || items.size() == 0) return;

        selectedItems.clear();
        if (selected)
        {
            for (int i = 0; i < items.size(); i++)
            {
                selectedItems.add(i);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size();}

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so they change whenever the list is reloaded.
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are recycled. A row is inflated, its views cached in a ViewHolder tag, and its
        // checkbox listener attached only once.
        if (contentView == null)
        {
            contentView = inflater.inflate(R.layout.record_item, null);

            holder = new ViewHolder(this);
            holder.checkBox = (ImageView)contentView.findViewById(R.id.record_check_box);
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));

            holder.fileNameView = (TextView)contentView.findViewById(R.id.record_file_name);
            holder.durationView = (TextView)contentView.findViewById(R.id.record_duration);
            holder.sizeView = (TextView)contentView.findViewById(R.id.record_file_size);
            contentView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) contentView.getTag();
        }
        if (position < items.size())
        {
            // The position is retagged on every bind so a recycled checkbox toggles its current
            // row.
            holder.checkBox.setTag(position);
            Recording rec = (Recording)items.get(position);

            holder.fileNameView.setText(rec.getFileName());
            String str = context.getString(R.string.text_duration) + RecordingUtils.formatTime(rec.getDuration());
            holder.durationView.setText(str);

            str = context.getString(R.string.text_size) + RecordingUtils.formatFileSize(rec.getFileSize());
            holder.sizeView.setText(str);

            // contains compares Integer values, so selectedItems must hold boxed positions, not
            // Recording objects.
            if (selectedItems.contains(position))
            {
                holder.checkBox.setImageResource(R.drawable.ic_checkbox_checked);
            }
            else
            {
                holder.checkBox.setImageResource(R.drawable.ic_checkbox_unchecked);
            }

            // The background is set in both branches so a recycled row does not keep an old
            // highlight.
            if (selectedPosition == position)
            {
                contentView.setBackgroundResource(R.color.mhm_color_list_selected);
            }
            else
            {
                contentView.setBackgroundResource(R.drawable.list_item_background);
            }
        }

        return contentView;
    }
}
