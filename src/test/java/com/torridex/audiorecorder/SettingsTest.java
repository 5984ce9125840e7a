/*
 * Robolectric tests of the settings screen: each test launches the main activity on a fake phone
 * and opens SettingsActivity from its settings button. They tap rows, work dialogs and read
 * started intents through Robolectric shadows. Helpers idle the main looper after each tap so
 * posted work and dialogs are in place before asserting. recordNext goes back to the main screen,
 * records 500 ms and reads the service's private recorder field, so a setting can be checked
 * against what the next recording really used.
 */
package com.torridex.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, opened from the main screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Package id of the app the recommend row points to; the last test installs it to hide the
     * row.
     */
    private static final String CALL_RECORDER = "com.automaticcallrecorder.autocallrecorder.phonerecorder";
    private final Phone phone = new Phone();
    private MainActivity main;
    private SettingsActivity settings;

    @Before
    public void openSettings() throws Exception {
        // Kept as MainActivity because recordNext clicks its record and stop buttons.
        main = (MainActivity) phone.launch();
        settings = MainExtrasTest.open(main, R.id.btn_settings, SettingsActivity.class);
    }

    private void tap(int id) {
        settings.findViewById(id).performClick();
        // Idling runs the click's posted work, such as showing a dialog, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Taps a row that opens a dialog, then the dialog's button; returns the dialog. */
    private AlertDialog dialog(int row, int button) {
        tap(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must be showing, or clicking its button would prove nothing.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private Intent started() {
        // Removes and returns the oldest started intent, so consecutive calls walk through them in
        // order.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Back on the main screen, records a moment and stops; returns the recorder used. */
    private Recorder recordNext() throws Exception {
        tap(R.id.btn_settings_back);
        MainExtrasTest.comeBack(main);
        main.findViewById(R.id.btn_recordpause).performClick();
        // 500 ms of phone time gives the recording some samples.
        phone.runFor(500);
        main.findViewById(R.id.btn_stop).performClick();
        phone.run();
        // The service exists by now because the record click started it; the private field is read
        // by reflection.
        return ReflectionHelpers.getField(phone.service, "recordingEngine");
    }

    @Test
    public void qualityChoiceIsShownAndUsedByTheNextRecording() throws Exception {
        assertEquals(settings.getString(R.string.record_quality_high), text(R.id.text_quality_selected));
        tap(R.id.settings_quality_level);
        // List item 4 is the low label; quality row 4 is {16000, 16}, which the recorder must then
        // use.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.record_quality_low), text(R.id.text_quality_selected));
        Recorder recorder = recordNext();
        assertEquals(16000, recorder.sampleRate);
        assertEquals(16, recorder.bitRate);
    }

    @Test
    public void spinnerSkipsItsFirstSelection() throws Exception {
        // Stored before reopening: opening must not overwrite 5 with the spinner's first
        // selection, so both the label and the stored value stay at 5.
        AppPreferences.setQuality(main, 5);
        settings = MainExtrasTest.open(main, R.id.btn_settings, SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.record_quality_lower), text(R.id.text_quality_selected));
        assertEquals(5, AppPreferences.getQuality(settings));
    }

    @Test
    public void volumeDragIsShownOneBasedAndUsedByTheNextRecording() throws Exception {
        SeekBar bar = settings.findViewById(R.id.seekbar_record_volume);
        // The touch lands 4/9 of the way along the track between its paddings; the test expects
        // progress 4, shown one-based as 5.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 4 / 9f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at one point acts as a tap on the track.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        assertEquals("Record volume: 5", text(R.id.record_volume_text));
        assertEquals(4, recordNext().volume);
    }

    @Test
    public void shareOffersTheAppLinkInAChooser() {
        tap(R.id.settings_item_share);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body must carry the app name and a store link built from this package name.
        assertTrue(body, body.contains(settings.getString(R.string.app_name)));
        assertTrue(body, body.contains("market://details?id=" + settings.getPackageName()));
    }

    @Test
    public void rateFeedbackAndAboutDialogs() {
        dialog(R.id.settings_item_rate, DialogInterface.BUTTON_POSITIVE);
        // The rate dialog's positive button must have opened this app's store page.
        MainExtrasTest.storePage(settings, settings.getPackageName());
        dialog(R.id.settings_item_feedback, DialogInterface.BUTTON_POSITIVE);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback's positive button starts an email with a mailto address.
        assertEquals("mailto", mail.getData().getScheme());
        AlertDialog about = dialog(R.id.settings_item_about, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Voice Recorder\nVersion 1.0.2\nContact: support@mail.example",
                shadowOf(about).getMessage().toString());
        // The negative button closes the About dialog.
        assertFalse(about.isShowing());
    }

    @Test
    public void recommendRowOpensTheCallRecorderUnlessInstalled() throws Exception {
        tap(R.id.settings_recommend_callrecorder);
        // While the other app is missing, the row opens its store page; once it is installed, a
        // freshly opened screen hides the row.
        MainExtrasTest.storePage(settings, CALL_RECORDER);
        PackageInfo info = new PackageInfo();
        info.packageName = CALL_RECORDER;
        shadowOf(phone.app.getPackageManager()).installPackage(info);
        settings = MainExtrasTest.open(main, R.id.btn_settings, SettingsActivity.class);
        assertFalse(settings.findViewById(R.id.settings_recommend_callrecorder).isShown());
    }

    @Test
    public void backButtonClosesSettings() {
        tap(R.id.btn_settings_back);
        // Back finishes the settings screen rather than opening another.
        assertTrue(settings.isFinishing());
    }
}
