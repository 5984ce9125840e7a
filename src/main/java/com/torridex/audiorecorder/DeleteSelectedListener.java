/*
 * Confirms deletion of every checked recording by removing each file and its database row. It then
 * reloads the list and clears the detail view and the current selection.
 */
package com.torridex.audiorecorder;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class DeleteSelectedListener implements DialogInterface.OnClickListener
{
    final RecordListActivity activity;

    DeleteSelectedListener(RecordListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        int index;
        Recording rec;
        String path;
        File f;
        for (int i = 0; i < activity.checkedRecords.size(); i++)
        {
            // checkedRecords holds positions into records, so every deletion runs before
            // reloadRecords replaces that list. As with the single delete, a row is dropped only
            // when its file was deleted or was already missing.
            index = activity.checkedRecords.get(i);
            rec = activity.records.get(index);

            path = activity.recordDirectory + rec.getFileName();
            f = new File(path);
            if (f.exists())
            {
                if (f.delete())
                {
                    activity.database.deleteRecord(rec.getId());
                }
            }
            else
            {
                activity.database.deleteRecord(rec.getId());
            }
        }

        activity.reloadRecords();
        activity.detailView.reset();
        activity.detailView.setVisibility(View.GONE);
        activity.selectedIndex = -1;
    }
}
