// Stand-in for an analytics logger that is not available here: it writes each call to the log.
package com.google.android.gms.core;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void c(Activity activity) {
        Log.d(TAG, "activity created: " + activity.getClass().getName());
    }

    public static void e(Application application) {
        Log.d(TAG, "application created: " + application.getPackageName());
    }
}
