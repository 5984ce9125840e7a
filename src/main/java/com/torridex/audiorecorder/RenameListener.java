/*
 * Applies the name typed in the rename dialog to the selected recording. The text gets .mp3
 * appended and the file in recordDirectory is renamed. On success, the database row, the Recording
 * object, the list and the detail view are updated to match.
 */
package com.torridex.audiorecorder;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

import java.io.File;

class RenameListener implements DialogInterface.OnClickListener
{
    final RecordListActivity activity;

    RenameListener(RecordListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.selectedIndex >= 0)
        {
            String name = activity.renameInput.getText().toString();
            if (!TextUtils.isEmpty(name))
            {
                Recording rec = activity.records.get(activity.selectedIndex);
                name = name + ".mp3";
                // The comparison ignores case, so typing the current base name in other casing,
                // for example Memo for memo.mp3, changes nothing.
                if (!name.equalsIgnoreCase(rec.getFileName()))
                {
                    String path = activity.recordDirectory + name;
                    File f = new File(path);
                    if (f.exists())
                    {
                        Toast.makeText(activity, R.string.same_name_file_exists, Toast.LENGTH_SHORT).show();
                        // Dialog 3 is shown through a post, so it opens after this click handling
                        // returns.
                        activity.getWindow().getDecorView().post(() -> activity.showDialog(3));
                    }
                    else
                    {
                        // The detail view is reset before the rename and shown again only on
                        // success. If renameTo fails, nothing else changes.
                        activity.detailView.reset();
                        File src = new File(activity.recordDirectory + rec.getFileName());
                        if (src.renameTo(f))
                        {
                            activity.database.updateFileName(rec.getId(), name);
                            rec.setFileName(name);
                            activity.adapter.notifyDataSetChanged();
                            try
                            {
                                // A failure while showing the renamed file is reported with a
                                // toast instead of propagating.
                                activity.detailView.show(rec);
                            }
                            catch(Exception ex)
                            {
                                Toast.makeText(activity, R.string.common_lang_error_missing_file, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    }
}
