/*
 * Confirms deletion of the recording open in the list screen's detail view. It removes the file
 * from recordDirectory and its database row, then closes the detail view and reloads the list.
 */
package com.torridex.audiorecorder;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class DeleteCurrentListener implements DialogInterface.OnClickListener
{
    final RecordListActivity activity;

    DeleteCurrentListener(RecordListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.selectedIndex >= 0)
        {
            Recording rec = activity.records.get(activity.selectedIndex);
            String path = activity.recordDirectory + rec.getFileName();
            File f = new File(path);
            // A file that is already missing still loses its row. A file that fails to delete
            // keeps its row, so the entry stays listed.
            if (f.exists())
            {
                if (f.delete()) activity.database.deleteRecord(rec.getId());
            }
            else
            {
                activity.database.deleteRecord(rec.getId());
            }

            activity.detailView.reset();
            activity.detailView.setVisibility(View.GONE);
            activity.reloadRecords();
        }
    }
}
