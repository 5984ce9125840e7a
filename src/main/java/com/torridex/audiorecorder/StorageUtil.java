package com.torridex.audiorecorder;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil
{
    // Returns 0 if storage is usable, 1 if it is not mounted, 2 if less than 1 MB is free.
    public static int getStorageStatus()
    {
        int status;
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        else
        {
            mExternalStorageAvailable = false;
        }
        if (mExternalStorageAvailable)
        {
            status = 0;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs stat = new StatFs(path);
            // Free space is free blocks times block size, e.g. 256 blocks of 4096 bytes is exactly
            // the 1 MB threshold.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so the product does not overflow int on large volumes.
            long availableSpace = availableBlocks * blockSize;
            if (availableSpace < 1024*1024) status = 2;
        }
        else
        {
            status = 1;
        }

        return status;
    }
}
