/*
 * Keeps process-wide static flags recording whether each promoted app is installed, along with two
 * stored preferences that control the look of the app wall button. refreshInstallState resets
 * every flag, asks InstalledAppChecker about each package, and then styles the button in the given
 * activity. The button gets the red-corner background when the corner preference is on, and a
 * pulsing scale animation when the flicker preference is on. Both preferences live in
 * "common_app_wall_preference" and default to true, so the button stays badged and animated until
 * AppWallListActivity stores them as false. The flags are plain statics, so readers see whatever
 * the last refresh wrote.
 */
package com.torridex.commonlib.ui;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.torridex.commonlib.CommonDrawables;
import com.torridex.commonlib.IdResources;
import com.torridex.commonlib.util.InstalledAppChecker;

/**
 *
 * AppWallState, refreshes the current install state of the app wall apps
 * Also provide functions to set/get current config for flicker/corner icon
 *
 */

public class AppWallState {
    /**
     * Every flag starts as false, so until the first refresh each app counts as not installed and
     * the list shows all of them.
     */
    public static boolean voiceRecorderInstalled = false;
    public static boolean callRecorderInstalled = false;
    public static boolean screenshotInstalled = false;
    public static boolean eyeCareInstalled = false;
    public static boolean ringtoneMakerInstalled = false;
    public static boolean barcodeScannerInstalled = false;
    public static boolean wifiSpeedTestInstalled = false;
    public static boolean wifiPasswordInstalled = false;
    public static boolean cleanerInstalled = false;
    public static boolean mp3PlayerInstalled = false;
    public static boolean rockTubeInstalled = false;
    public static boolean videoEditorInstalled = false;

    public static void refreshInstallState(final Activity activity){
        // Resetting first makes an app that was uninstalled since the last refresh read false
        // again. Only the checks below can set a flag to true.
        voiceRecorderInstalled = false;
        callRecorderInstalled = false;
        screenshotInstalled = false;
        eyeCareInstalled = false;
        ringtoneMakerInstalled = false;
        barcodeScannerInstalled = false;
        wifiSpeedTestInstalled = false;
        wifiPasswordInstalled = false;
        cleanerInstalled = false;
        mp3PlayerInstalled = false;
        rockTubeInstalled = false;
        videoEditorInstalled = false;

        // The activity's current layout must contain this button; the background and animation
        // calls below depend on it.
        Button appWallBtn = (Button)activity.findViewById(IdResources.app_wall_icon_btn);

        // Each package is checked on its own against the application context, so any number of
        // flags can end up true.
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.audiorecorder.easyvoicerecorder.audiovoicerecorder")){
            voiceRecorderInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.automaticcallrecorder.autocallrecorder.phonerecorder")){
            callRecorderInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.easyscreenshot.screenshotcapture.editscreenshot ")){
            screenshotInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.bluelightfilter.bluelightmode.eyecare")){
            eyeCareInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.barcode.qrcodescanner.barcodescanner")){
            barcodeScannerInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.musicringtone.makeringtones.createringtones")){
            ringtoneMakerInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.wifipassword.internetspeedtest.wifihotspot")){
            wifiSpeedTestInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.wifihostpost.wificonnecthotspot.wifishowpassword")){
            wifiPasswordInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.cleanphone.cleanermastercache")){
            cleanerInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.mp3player.musicmp3player.mp3tool")){
            mp3PlayerInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.gmtubefree.rockmusicvideotube")){
            rockTubeInstalled = true;
        }
        if(InstalledAppChecker.isAppInstalled(activity.getApplicationContext(), "com.videocreator.videofilters.cameraeffect")){
            videoEditorInstalled = true;
        }

        // Uses the same choice as updateCornerIcon: the badged background when the preference is
        // on, or the plain one when it is off.
        if (isCornerIconEnabled(activity.getApplicationContext())) {
            appWallBtn.setBackgroundResource(
                    CommonDrawables.common_app_wall_icon_corner_red_sel);
        } else {
            appWallBtn.setBackgroundResource(CommonDrawables.common_app_wall_icon_sel);
        }

        if (isFlickerUpdateEnabled(activity.getApplicationContext())) {
            // Scales from 80% to 120% of the button's size on both axes, pivoting on its centre at
            // half its own width and height.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.8f,
                    1.2f,
                    0.8f,
                    1.2f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            // Reverse mode with ten repeats gives eleven 400 ms passes that alternate between
            // growing and shrinking, about 4.4 seconds in all. The animation is then attached to
            // the button.
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(10);
            scaleAnimation.setDuration(400);
            appWallBtn.setAnimation(scaleAnimation);
        }
    }

    /**
     * commit writes the value synchronously. Its boolean result is ignored.
     */
    public static void setFlickerUpdateEnabled(final Context context, final boolean enabled){
        context.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE).edit().
                putBoolean("Is_Flicker_Update_2", enabled).commit();
    }

    /**
     * Returns true when no value was ever stored, so the button pulses on first use.
     */
    public static boolean isFlickerUpdateEnabled(final Context context){
        return context.getSharedPreferences("common_app_wall_preference",
                Context.MODE_PRIVATE).getBoolean("Is_Flicker_Update_2", true);
    }

    /**
     * Only re-applies the background from the corner preference. It checks no installs and adds no
     * animation, which suits a call made right after the preference changes.
     */
    public static void updateCornerIcon(final Activity activity) {

        Button btn = (Button) activity.findViewById(IdResources.app_wall_icon_btn);

        if (isCornerIconEnabled(activity.getApplicationContext())) {
            btn.setBackgroundResource(
                    CommonDrawables.common_app_wall_icon_corner_red_sel);
        } else {
            btn.setBackgroundResource(CommonDrawables.common_app_wall_icon_sel);
        }
    }

    /**
     * Uses the same preference file as the flicker setting but a separate key.
     */
    public static void setCornerIconEnabled(final Context context, final boolean enabled){
        context.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE).edit().
                putBoolean("Show_Corner_Icon_Update_2", enabled).commit();
    }

    /**
     * Defaults to true when unset, so the red corner shows until the wall is opened.
     */
    public static boolean isCornerIconEnabled(final Context context){
        return context.getSharedPreferences("common_app_wall_preference",
                Context.MODE_PRIVATE).getBoolean("Show_Corner_Icon_Update_2", true);
    }
}
