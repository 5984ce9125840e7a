/*
 * Robolectric tests of the main screen's extras: the rate prompt schedule, the banner, native and
 * interstitial ads, and the app wall. Each test launches the app through phone and then drives it
 * with the helpers here: open clicks a view and builds the activity it started, comeBack replays
 * leaving and returning, and idle12s runs the ad timeout. Ad loads are simulated: the tests
 * install FilledAd or a stubbed InterstitialAd and call the listeners by hand.
 * MainActivity.sharedNativeAd is static and shared across tests, so it is cleared after each one.
 */
package com.torridex.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.torridex.commonlib.ui.AppWallListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The rate prompt, the ads and the app wall, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {
    /**
     * A new Phone for each test; its app field gives the application whose package manager the app
     * wall test edits.
     */
    private final Phone phone = new Phone();

    /** A native ad the network has filled. */
    static class FilledAd extends NativeAd {
        /**
         * No load is started for this ad; the tests pass it to the listeners' onAdLoaded
         * themselves.
         */
        FilledAd(Context context) {
            super(context, "test");
        }

        /**
         * The overridden getters return fixed texts, which the native ad test then looks for in
         * the title, body and call-to-action views.
         */
        @Override public boolean isAdLoaded() { return true; }
        @Override public String getAdTitle() { return "Ad title"; }
        @Override public String getAdBody() { return "Ad body"; }
        @Override public String getAdCallToAction() { return "Install"; }
    }

    @After
    public void dropSharedAd() {
        // Without this reset, a shared ad set in one test would still be in place when the next
        // test launches.
        MainActivity.sharedNativeAd = null;
    }

    /** Clicks a view of from and opens the activity it starts. */
    static <T extends Activity> T open(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        // Clicking only records the intent in the shadow; if nothing was started, this returns
        // null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is reused so that the target receives the same extras, and setup()
        // runs its lifecycle until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Leaves main for another screen and comes back to it. */
    static void comeBack(Activity main) {
        // The activity's own Instrumentation is taken from a private field, so the callbacks run
        // on this same instance instead of a new one.
        Instrumentation i = ReflectionHelpers.getField(main, "mInstrumentation");
        i.callActivityOnPause(main);
        i.callActivityOnStop(main);
        // Restart, start and resume is the order a stopped activity goes through when it returns
        // to the front.
        i.callActivityOnRestart(main);
        i.callActivityOnStart(main);
        i.callActivityOnResume(main);
        // Runs whatever the resume posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One visit to the list: open it from main, press its back button, then bring main back. This
     * is the kind of return the rate prompt counts.
     */
    private static void returnFromList(MainActivity main) {
        open(main, R.id.layout_goto_list, RecordListActivity.class)
                .findViewById(R.id.btn_recordlist_back).performClick();
        comeBack(main);
    }

    /** The next activity activity started is the store page of pkg. */
    static void storePage(Activity activity, String pkg) {
        // Consumes the next started intent, so a second call checks the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + pkg, intent.getDataString());
    }

    private static void idle12s() {
        // Runs the delayed ad timeout, which enables the interstitial and, if no main ad has
        // loaded, swaps the banner area for the fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    }

    @Test
    public void ratePromptOnFirstFourthAndSeventhReturn() throws Exception {
        MainActivity main = (MainActivity) phone.launch();
        int[] buttons = {R.id.rate_5star_img, R.id.rate_5star_dialog_ok_sure, R.id.rate_5star_dialog_no_thanks};
        for (int i = 1; i <= 9; i++) {
            returnFromList(main);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Within the nine returns, i % 3 == 1 picks returns 1, 4 and 7.
            boolean prompt = i % 3 == 1 && i < 8;
            assertEquals("return " + i, prompt, dialog != null && dialog.isShowing());
            if (prompt) {
                // i / 3 maps return 1 to the star image, 4 to OK and 7 to No thanks, so each
                // button is tried once.
                dialog.findViewById(buttons[i / 3]).performClick();
                assertFalse(dialog.isShowing());
                // Only the star and OK open the store page; No thanks on the seventh return opens
                // nothing.
                if (i < 7) {
                    storePage(main, main.getPackageName());
                }
            }
            // Nothing else may have started: open consumed the list intent and storePage consumed
            // the store intent.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // After No thanks the prompt preference is off, which is why returns 8 and 9 show no
        // dialog.
        assertFalse(AppPreferences.getPromptRate(main));
    }

    @Test
    public void rateChancesCountOnlyReturnsFromTheList() throws Exception {
        MainActivity main = (MainActivity) phone.launch();
        returnFromList(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_5star_dialog_no_thanks).performClick();
        // A settings visit followed by three plain comebacks; none of them goes through the list.
        open(main, R.id.btn_settings, SettingsActivity.class).finish();
        for (int i = 0; i < 3; i++) {
            comeBack(main);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the single list return above is counted.
        assertEquals(1, AppPreferences.getPromptRateChanceCount(main));
    }

    @Test
    public void withoutAdsTheFallbackTakesTheAdArea() throws Exception {
        MainActivity main = (MainActivity) phone.launch();
        View banner = main.findViewById(R.id.ad_main_banner);
        View fallback = main.findViewById(R.id.ad_fallback);
        assertTrue(banner.isShown());
        assertFalse(main.findViewById(R.id.main_nativeAdContainer).isShown());
        assertFalse(fallback.isShown());
        // The timeout runs while mainAdLoaded is still false, so it destroys the banner and shows
        // the fallback.
        idle12s();
        // bannerAd is null after the timeout, so this late error can only hide the native
        // container and cannot bring the banner back.
        new MainNativeAdListener(main).onError(main.nativeAd, AdError.NO_FILL); // a late no-fill
        assertFalse(banner.isShown());
        assertTrue(fallback.isShown());
        RecordListActivity list = open(main, R.id.layout_goto_list, RecordListActivity.class);
        // The list screen also keeps its mini ad container GONE in this no-ad case.
        assertEquals(View.GONE, list.findViewById(R.id.ad_mini_container).getVisibility());
    }

    @Test
    public void loadedNativeAdsShowOnMainAndInTheListHeader() throws Exception {
        MainActivity main = (MainActivity) phone.launch();
        // The ad is stored before onAdLoaded is called, because the listener ignores callbacks for
        // any ad other than main.nativeAd.
        main.nativeAd = new FilledAd(main);
        new MainNativeAdListener(main).onAdLoaded(main.nativeAd);
        MainActivity.sharedNativeAd = new FilledAd(main);
        new SharedNativeAdListener(main).onAdLoaded(MainActivity.sharedNativeAd);
        // The timeout now finds mainAdLoaded true and leaves the ad area as it is, so the banner
        // and the fallback stay hidden.
        idle12s();
        // The same three texts must appear on main and in the list screen opened after the shared
        // ad loaded.
        for (Activity screen : new Activity[] {main, open(main, R.id.layout_goto_list, RecordListActivity.class)}) {
            assertTrue(screen.findViewById(R.id.nativeAdTitle).isShown());
            assertEquals("Ad title", ((TextView) screen.findViewById(R.id.nativeAdTitle)).getText());
            assertEquals("Ad body", ((TextView) screen.findViewById(R.id.nativeAdBody)).getText());
            assertEquals("Install", ((Button) screen.findViewById(R.id.nativeAdCallToAction)).getText());
        }
        assertFalse(main.findViewById(R.id.ad_main_banner).isShown());
        assertFalse(main.findViewById(R.id.ad_fallback).isShown());
    }

    @Test
    public void interstitialShowsBeforeTheListOnlyWhenEnabledLoadedAndNoNativeAd() throws Exception {
        MainActivity main = (MainActivity) phone.launch();
        List<String> shown = new ArrayList<>();
        // Overriding isLoaded and show avoids a real ad request and records each show call.
        main.interstitialAd = new InterstitialAd(main) {
            @Override public boolean isLoaded() { return true; }
            @Override public void show() { shown.add("ad"); }
        };
        // Before the timeout interstitialEnabled is false, so the click opens the list directly;
        // open would fail if it did not.
        open(main, R.id.layout_goto_list, RecordListActivity.class);
        idle12s();
        // After the timeout the same click shows the ad and starts nothing.
        main.findViewById(R.id.layout_goto_list).performClick();
        assertEquals(1, shown.size());
        assertNull(shadowOf(main).getNextStartedActivity());
        // On this path, closing the interstitial is what starts the list.
        new InterstitialAdListener(main).onAdClosed();
        assertEquals(RecordListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A loaded shared native ad turns the interstitial off, so the list opens directly and
        // show is not called again.
        MainActivity.sharedNativeAd = new FilledAd(main);
        new SharedNativeAdListener(main).onAdLoaded(MainActivity.sharedNativeAd);
        open(main, R.id.layout_goto_list, RecordListActivity.class);
        assertEquals(1, shown.size());
    }

    private static List<String> rows(AppWallListActivity wall) {
        ListView list = wall.findViewById(R.id.list_apps);
        List<String> names = new ArrayList<>();
        // getChildCount covers only the rows currently laid out, so rows scrolled off screen would
        // be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name_text)).getText().toString());
        }
        return names;
    }

    @Test
    public void appWallListsMissingAppsAndCalmsAfterTheVisit() throws Exception {
        MainActivity main = (MainActivity) phone.launch();
        Button icon = main.findViewById(R.id.app_wall_icon_btn);
        // Before the first visit the button uses the red-corner drawable and runs one animation.
        assertEquals(R.drawable.common_app_wall_icon_corner_red_sel, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertEquals(1, shadowOf(icon).getAnimations().size());
        AppWallListActivity wall = open(main, R.id.app_wall_icon_btn, AppWallListActivity.class);
        // Only apps whose packages are missing are listed, in this order, so row 1 is Eye Care.
        assertEquals(List.of("Video Editor", "Eye Care", "Phone Cleaner", "Call Recorder", "Ringtone Maker"), rows(wall));
        ListView list = wall.findViewById(R.id.list_apps);
        shadowOf(list).performItemClick(1);
        storePage(wall, "com.bluelightfilter.bluelightmode.eyecare");
        // Coming back after the visit switches the button to the plain drawable.
        comeBack(main);
        assertEquals(R.drawable.common_app_wall_icon_sel, shadowOf(icon.getBackground()).getCreatedFromResId());
        // A fresh launch keeps the plain drawable and starts no animation, so the visited state
        // outlives this activity instance.
        icon = phone.launch().findViewById(R.id.app_wall_icon_btn);
        assertEquals(R.drawable.common_app_wall_icon_sel, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertTrue(shadowOf(icon).getAnimations().isEmpty());
    }

    @Test
    public void appWallFlagsFollowTheInstalledPackages() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.automaticcallrecorder.autocallrecorder.phonerecorder";
        // Once registered with the shadow package manager, the package counts as installed for
        // getPackageInfo.
        shadowOf(phone.app.getPackageManager()).installPackage(info);
        Activity main = phone.launch();
        // Call Recorder drops out of the rows while its package is installed.
        assertEquals(List.of("Video Editor", "Eye Care", "Phone Cleaner", "Ringtone Maker"),
                rows(open(main, R.id.app_wall_icon_btn, AppWallListActivity.class)));
        shadowOf(phone.app.getPackageManager()).removePackage(info.packageName);
        main = phone.launch();
        // After the package is removed, a new launch builds the rows from the current packages and
        // the row returns.
        assertTrue(rows(open(main, R.id.app_wall_icon_btn, AppWallListActivity.class)).contains("Call Recorder"));
    }
}
