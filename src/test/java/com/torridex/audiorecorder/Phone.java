package com.torridex.audiorecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the phone's part on the host: external storage mounted with free space, the launcher opens
 * the manifest's launcher activity, every service intent the app starts reaches the one
 * MainService, and the main looper runs.
 */
class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    MainService service = null;
    private int startId = 0;

    Phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        run();
        return activity;
    }

    /** Runs the main looper, handing each started service intent to MainService, until both are idle. */
    void run() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MainService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets background work (the encoding thread) go on for about millis while the looper runs. */
    void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            run();
        }
    }
}
