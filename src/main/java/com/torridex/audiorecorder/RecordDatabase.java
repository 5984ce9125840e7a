/*
 * Stores recording metadata in a SQLite table, t_recordings, opened through DatabaseHelper with a
 * directory under external storage. Every public operation runs inside one static lock, so
 * separate instances never use the database at the same time. The constructor opens the
 * connection, the insert, update, delete, load and count methods use it, and close() releases it.
 * After close the database field is null, so later calls throw inside their try blocks and return
 * false, an empty list or 0. Start times are stored as text in the yyyy-MM-dd HH:mm:ss.SSS
 * pattern, which both the newest-first ordering and the parsing in loadRecords depend on.
 */
package com.torridex.audiorecorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordDatabase {
	
    /**
     * Static, so it serializes database access across every RecordDatabase instance, not only
     * within one.
     */
    private static Object lock = new Object();
    private Context context = null;
    private SQLiteDatabase database = null;
    private DatabaseHelper helper;

    /**
     * Opens a writable or a read-only connection according to the flag; building the helper and
     * opening it both happen under the lock.
     */
    public RecordDatabase(Context context, boolean writable) {

        this.context = context;
        synchronized (lock) {
            helper = new DatabaseHelper(this.context, getStorageDirectory());

            if (writable) {
                database = helper.openWritable();
            } else {
                database = helper.openReadable();
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    private String getStorageDirectory() {

        // Stays null when external storage is not mounted, and the constructor passes that null on
        // to the helper; otherwise it is the storage root plus a fixed folder name with a trailing
        // slash.
        String storageDir = null;
        String sdcardStatus = Environment.getExternalStorageState();

        if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + "MhmVoiceRecorder"
                    + "/";
        }

        return storageDir;
    }

    public void close() {

        synchronized (lock) {
            try {
                if (database != null) {
                    database.close();
                }

                // Clearing both fields marks this object as closed; if close() throws, these
                // assignments are skipped and the exception is ignored.
                database = null;
                helper = null;

            } catch (Exception e) {

            }
        }
    }

    public void updateFileName(long recordId, String fileName) {

        // Changes only the file name column of the row with this id; an id with no row changes
        // nothing, and any exception is ignored.
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("f_file_name", fileName);

            String whereValue[] = new String[1];
            whereValue[0] = String.valueOf(recordId);

            try {
                database.update("t_recordings", values, "id=?", whereValue);
            } catch (Exception e) {

            }
        }
    }

    public boolean deleteRecord(long recordId) {

        boolean result = false;

        synchronized (lock) {
            String sql;

            // Negative ids return false without touching the database; the id is a long printed
            // with %d, so the statement text holds only digits there.
            if (recordId >= 0) {
                sql = String.format("delete from %s where id=%d", "t_recordings", recordId);

                try {
                    database.execSQL(sql);
                    // True means the statement ran, not that a row with that id existed.
                    result = true;

                } catch (Exception e) {

                }
            }
        }

        return result;
    }

    // --------------------------------------------------------------------------------------------
    public boolean insertRecord(Recording r) {

        boolean result = false;

        long recordId = -1;
        synchronized (lock) {

            ContentValues args = new ContentValues();
            // toContentValues clears args and then fills every column except id, so SQLite assigns
            // the id.
            r.toContentValues(args);

            try {
                // insert reports failure as -1, and an exception is mapped to the same value so
                // one check covers both.
                recordId = database.insert("t_recordings", null, args);
            } catch (Exception e) {
                recordId = -1;
            }

            if (recordId == -1) {
                result = false;
            } else {
                // Writing the generated row id back lets later update and delete calls address
                // this row.
                r.setId(recordId);
                result = true;
            }
        }

        return result;
    }

    // --------------------------------------------------------------------------------------------
    public List loadRecords() {

        synchronized (lock) {

            List result = new ArrayList();
            // Newest first: the stored timestamp text is zero-padded and fixed-width, so sorting
            // it as text gives chronological order.
            String sql = String.format("select * from %s ORDER BY %s DESC",
                    "t_recordings", "f_start_time");

            Cursor c = null;
            try {
                c = database.rawQuery(sql, null);

                while (c.moveToNext()) {

                    long id = c.getLong(c.getColumnIndex("id"));
                    int quality = c.getInt(c.getColumnIndex("f_quality"));
                    String strStartTime = c.getString(c.getColumnIndex("f_start_time"));

                    // A new formatter is made for each row; its pattern must match the one
                    // Recording.toContentValues writes, or parse throws.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                    // A parse failure or any other exception jumps to the catch, which ends the
                    // loop and returns the rows already read.
                    Date startTime = format.parse(strStartTime);
                    int duration = c.getInt(c.getColumnIndex("f_duration"));
                    String fileName = c.getString(c.getColumnIndex("f_file_name"));
                    // Stored as 0 or 1; any nonzero value reads back as a new item.
                    int newItem = c.getInt(c.getColumnIndex("f_new_item"));
                    long fileSize = c.getLong(c.getColumnIndex("f_file_size"));

                    Recording r = new Recording(quality, startTime, duration, fileName, newItem != 0, fileSize);

                    r.setId(id);

                    result.add(r);
                }

            } catch (Exception e) {

            } finally {
                // The cursor is closed on every path, including after an exception.
                if (c != null)
                    c.close();
            }

            return result;
        }
    }

    public int countRecords() {

        int result = 0;

        synchronized (lock) {
            Cursor c = null;

            String sql = String.format("select count(*) from %s", "t_recordings");

            try {
                c = database.rawQuery(sql, null);
                // count(*) returns one row; the checks leave the result at 0 if the cursor comes
                // back empty.
                c.moveToNext();
                if (c.getCount() > 0 && c.getColumnCount() > 0) {
                    result = c.getInt(0);
                }

            } catch (Exception e) {

                result = 0;
            } finally {
                if (c != null)
                    c.close();
            }
        }

        return result;
    }

}
