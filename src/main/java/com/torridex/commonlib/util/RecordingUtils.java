package com.torridex.commonlib.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Paths and display formats shared by the recorder screens and the recording service.
 */
public class RecordingUtils {

    /**
     * The external storage root, always ending with a separator so that folder names can be
     * appended directly.
     */
    public static String getStorageRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * Whole seconds as HH:mm:ss, e.g. 3725 becomes "01:02:05".
     */
    public static String formatTime(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Bytes in the largest unit that keeps the value at 1 or more: "512B", "1.5KB", "2.25MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024.0);
        }
        return String.format("%.2fMB", size / (1024.0 * 1024.0));
    }

    /**
     * A rate in kHz without a trailing ".0": 44.1 stays "44.1", 8.0 becomes "8".
     */
    public static String formatSampleRate(double kHz) {
        if (kHz == Math.floor(kHz)) {
            return String.valueOf((long) kHz);
        }
        return String.valueOf(kHz);
    }

    /**
     * Asks the media scanner to add the file, so other apps see it at once.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The index of the first element equal to value, or -1.
     */
    public static int indexOf(List list, Integer value) {
        return list.indexOf(value);
    }
}
