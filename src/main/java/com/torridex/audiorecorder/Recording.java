/*
 * Holds one recording's metadata (row id, quality, start time, duration, file name, new flag and
 * size) and converts it into database column values. The id stays 0 until RecordDatabase sets it
 * after an insert or a load; toContentValues leaves it out so the database assigns it.
 */
package com.torridex.audiorecorder;

import android.content.ContentValues;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Recording {

    private long id;
    private int quality;
    private Date startTime;
    private int duration;
    private String fileName;
    /**
     * The constructor always overwrites this default, so only the newItem argument counts.
     */
    private boolean newItem = true; //  default as new record
    private long fileSize = 0;

    public Recording(int quality, Date startTime, int duration,
                     String fileName, boolean newItem, long fileSize) {
        this.quality = quality;

        this.duration = duration;
        this.startTime = startTime;

        this.fileName = fileName;
        this.newItem = newItem;
        this.fileSize = fileSize;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void toContentValues(ContentValues values) {

        // Clearing first leaves the caller's object holding only these columns; startTime must not
        // be null, or format throws.
        values.clear();

        values.put("f_quality", quality);
        values.put("f_duration", duration);

        // Must match the pattern RecordDatabase.loadRecords parses, or stored rows fail to load.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        String strStartTime = format.format(startTime);
        values.put("f_start_time", strStartTime);

        values.put("f_file_name", fileName);
        // The boolean is stored as 1 or 0.
        values.put("f_new_item", newItem ? 1 : 0);
        values.put("f_file_size", fileSize);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public int getQuality() {
        return quality;
    }

    public long getFileSize() {
        return fileSize;
    }
}
