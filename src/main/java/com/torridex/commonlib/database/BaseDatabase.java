package com.torridex.commonlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * Opens a versioned SQLite file in a chosen directory, or in the app's database folder when the
 * directory is null. A new file gets createTables; a file of an older version gets upgradeTables
 * and then createTables.
 */
public abstract class BaseDatabase {

    private final String path;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;

    public BaseDatabase(Context context, String directory, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        if (directory == null) {
            File file = context.getDatabasePath(name);
            file.getParentFile().mkdirs();
            path = file.getAbsolutePath();
        } else {
            new File(directory).mkdirs();
            path = new File(directory, name).getAbsolutePath();
        }
        this.factory = factory;
        this.version = version;
    }

    public abstract void createTables(SQLiteDatabase db);

    public abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase openWritable() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, factory);
        int oldVersion = db.getVersion();
        if (oldVersion != version) {
            db.beginTransaction();
            try {
                if (oldVersion > 0 && oldVersion < version) {
                    upgradeTables(db, oldVersion, version);
                }
                createTables(db);
                db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return db;
    }

    /**
     * Like the writable database, unless the file cannot be written; then it is opened read-only.
     */
    public SQLiteDatabase openReadable() {
        try {
            return openWritable();
        } catch (SQLiteException e) {
            return SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READONLY);
        }
    }
}
