/*
 * Declares the recordings database for BaseDatabase: file voicerecords.db in the given directory,
 * schema version 1, and one t_recordings table with quality, start time, duration, file name, size
 * and new-item columns.
 */
package com.torridex.audiorecorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torridex.commonlib.database.BaseDatabase;

public class DatabaseHelper extends BaseDatabase
{
    public DatabaseHelper(Context context, String directory)
    {
        super(context, directory, "voicerecords.db", null, 1);
    }

    // Creates the recordings table.
    @Override
    public void createTables(SQLiteDatabase db)
    {
        // IF NOT EXISTS makes a repeat call on an existing database a no-op.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_recordings (id INTEGER primary key autoincrement, f_quality INTEGER, f_start_time TEXT, f_duration INTEGER, f_file_name TEXT, f_file_size LONG, f_new_item INTEGER)");
    }

    // Drops the recordings table on upgrade.
    @Override
    public void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        database.execSQL("drop table t_recordings");
    }
}
