/*
 * Drives MainActivity through Robolectric the way a user would. Phone launches activities and
 * hands each started service intent to a single MainService, while Mic supplies the audio for
 * every AudioRecord. Each test taps views, reads the command number the screen put in the newest
 * service intent, and then calls await. await alternates sleeps with looper runs so the recording
 * thread and the main thread both move forward, until the expected files, rows, texts or
 * visualizer strokes appear. Mic and Phone are created fresh for each test instance, and end
 * destroys any service and clears the static AudioRecord source.
 */
package com.torridex.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The main screen, driven the way a user does through the joined app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The phone's microphone: reads block 50 ms and give a tone of amplitude amp (0: silence). */
    static class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The AudioRecord last handed to the provider. Its sample rate sizes each read and
         * converts fed into seconds, and tests read its recording state.
         */
        volatile AudioRecord record;
        /**
         * Tone amplitude in sample units. 0 writes silence; 20000 is the value tests use to make
         * the visualizer draw bars.
         */
        volatile int amp;
        /**
         * Once set, each later read waits its 50 ms and then returns ERROR_INVALID_OPERATION,
         * which the error-dialog test relies on.
         */
        volatile boolean broken;
        /**
         * Once set, reads still block but deliver zero samples.
         */
        volatile boolean dry;
        /**
         * Running count of samples delivered since this Mic was made. The recording thread writes
         * it and the test thread reads it, hence volatile.
         */
        volatile long fed;

        /**
         * Registers this Mic as the source for every AudioRecord Robolectric builds and remembers
         * the record so reads can use its rate. It is called from the field initializer, so it is
         * in place before any screen starts.
         */
        Mic plugIn() {
            ShadowAudioRecord.setSourceProvider(r -> {
                record = r;
                return this;
            });
            return this;
        }

        /**
         * Each read sleeps 50 ms and then returns 50 ms of audio, capped by the requested size, so
         * fed grows at roughly real time. For example, at 16000 Hz one read returns 800 samples.
         */
        @Override
        public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the read with zero samples instead of propagating.
                return 0;
            }
            if (broken) return AudioRecord.ERROR_INVALID_OPERATION;
            int n = dry ? 0 : Math.min(size, record.getSampleRate() / 20);
            // The sine advances 0.3 radians per sample from index fed, so successive reads join
            // without a phase jump.
            for (int i = 0; i < n; i++) buf[off + i] = (short) (amp * Math.sin(0.3 * (fed + i)));
            fed += n;
            return n;
        }

        /**
         * Whole seconds of audio delivered, truncated, and 0 until a record exists. For example,
         * 40000 samples at 16000 Hz gives 2.
         */
        long seconds() {
            return record == null ? 0 : fed / record.getSampleRate();
        }
    }

    /**
     * Folder under external storage where the tests expect recordings to appear.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), "AllVoiceRecords");
    final Phone phone = new Phone();
    final Mic mic = new Mic().plugIn();
    MainActivity screen;

    @After
    public void end() {
        // Destroys the service Phone created, if any. Clearing the source keeps this test's Mic
        // from serving AudioRecords in the next test.
        if (phone.service != null) phone.service.onDestroy();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Reads every stored recording through its own database handle and closes it.
     */
    static List<Recording> rows(Context context) {
        RecordDatabase db = new RecordDatabase(context, false);
        List<Recording> rows = db.loadRecords();
        db.close();
        return rows;
    }

    private void launch() throws Exception {
        screen = (MainActivity) phone.launch();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Peeks at, rather than takes, the next queued service intent, so a later Phone.run still
     * delivers it. 0 means the intent carried no command.
     */
    private int command() {
        return shadowOf(phone.app).peekNextStartedService().getIntExtra(MainService.EXTRA_COMMAND, 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).isShown();
    }

    /**
     * Polls up to 300 rounds, each sleeping about 20 ms while running the looper. A condition
     * therefore gets roughly six seconds before the final assert fails.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) phone.runFor(20);
        assertTrue(done.getAsBoolean());
    }

    /** Bar strokes the visualizer draws. */
    private int bars() {
        // Draws the visualizer onto a detached Robolectric canvas and counts the recorded line
        // strokes.
        Canvas canvas = new Canvas();
        screen.visualizer.onDraw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    /**
     * The idle layout: record info and count visible, recording controls hidden.
     */
    private void assertIdle() {
        assertTrue(shown(R.id.layout_record_info));
        assertTrue(shown(R.id.text_record_count));
        assertFalse(shown(R.id.layout_record_images));
    }

    @Test
    public void startAttachesServiceAndCountsRecords() throws Exception {
        // Builds the launcher activity directly instead of through Phone.launch, so the start
        // intent stays queued and can be inspected before any service exists.
        Intent home = phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName());
        screen = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent start = shadowOf(phone.app).peekNextStartedService();
        // The first service intent carries command 6 and a Messenger for replies, and the count
        // stays empty until the service answers.
        assertEquals(6, start.getIntExtra(MainService.EXTRA_COMMAND, 0));
        assertTrue(start.getParcelableExtra(MainService.EXTRA_MESSENGER) instanceof Messenger);
        assertEquals("", text(R.id.text_record_count));
        phone.run(); // message 5 sets the screen up
        assertEquals("0 records", text(R.id.text_record_count));
        assertIdle();
        // Rows written outside the screen appear in the count after a fresh launch.
        RecordDatabase db = new RecordDatabase(phone.app, true);
        db.insertRecord(new Recording(2, new Date(), 3, "a.mp3", true, 10));
        db.insertRecord(new Recording(2, new Date(), 4, "b.mp3", true, 10));
        db.close();
        launch();
        assertEquals("2 records", text(R.id.text_record_count));
    }

    @Test
    public void storageProblemsShowADialogThatClosesTheApp() throws Exception {
        // Pass 0 removes the storage. Pass 1 mounts it but registers only 10 free blocks,
        // replacing the ample stats Phone set up.
        for (int low = 0; low < 2; low++) {
            ShadowEnvironment.setExternalStorageState(low == 0 ? Environment.MEDIA_REMOVED : Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
            launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(low == 0 ? "No external storage is available, so recording is not possible."
                    : "There is not enough free storage to record.", shadowOf(dialog).getMessage());
            // No service intent was delivered, so Phone never created a service.
            assertNull(phone.service);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            phone.run();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void recordWritesGrowingMp3AndShowsProgress() throws Exception {
        AppPreferences.setQuality(phone.app, 4); // 16000 Hz, 16 kbps
        launch();
        tap(R.id.btn_recordpause);
        assertEquals(2, command());
        // Waits for at least 1 s of samples, so the file exists and the record reports the
        // configured 16000 Hz.
        await(() -> mic.seconds() >= 1);
        assertEquals(16000, mic.record.getSampleRate());
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // One file per recording, named Voice_ plus a dash-separated timestamp and .mp3.
        assertTrue(files[0].getName().matches("Voice_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.mp3"));
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(files[0])) {
            in.read(head);
        }
        assertEquals(0xff, head[0] & 0xff); // frame sync, then MPEG-2 layer III
        assertEquals(0xf2, head[1] & 0xfe);
        assertEquals(0x28, head[2] & 0xfc); // 16 kbps, 16000 Hz
        // Snapshots file size and samples fed, so growth can be compared after two more seconds.
        long size = files[0].length(), fed = mic.fed;
        await(() -> mic.seconds() >= 3);
        // At 16 kbps and 16000 samples a second, each sample adds 1/8 byte. For example, 32000 new
        // samples should add about 4000 bytes, within 300.
        assertEquals((mic.fed - fed) / 8.0, files[0].length() - size, 300); // 2000 bytes a second
        assertTrue(shown(R.id.custom_visualizer));
        assertTrue(text(R.id.text_duration).matches("00:00:0[2-9]"));
        // Inflates the foreground notification's remote view to read the time it shows.
        View bar = shadowOf(phone.service).getLastForegroundNotification().contentView.apply(phone.app, null);
        assertTrue(((TextView) bar.findViewById(R.id.text_time)).getText().toString().matches("00:00:0[1-9]"));
        // A silent mic draws no bars; raising amp to 20000 must produce some.
        assertEquals(0, bars());
        mic.amp = 20000;
        await(() -> bars() > 0);
    }

    @Test
    public void pauseAndResumeFromTheSameButton() throws Exception {
        launch();
        tap(R.id.btn_recordpause);
        await(() -> mic.seconds() >= 1);
        // A second tap on the same button pauses with command 4; a third resumes with command 5.
        tap(R.id.btn_recordpause);
        assertEquals(4, command());
        await(() -> shown(R.id.text_paused));
        // Pausing stops the AudioRecord, so fed and the duration text stay unchanged for the next
        // 2 s.
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, mic.record.getRecordingState());
        String time = text(R.id.text_duration);
        long fed = mic.fed;
        phone.runFor(2000);
        assertEquals(fed, mic.fed);
        assertEquals(time, text(R.id.text_duration));
        tap(R.id.btn_recordpause);
        assertEquals(5, command());
        // Waits until the paused label is gone and total audio reaches 2 s.
        await(() -> !shown(R.id.text_paused) && mic.seconds() >= 2);
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, mic.record.getRecordingState());
        phone.runFor(200);
        assertTrue(text(R.id.text_duration).matches("00:00:0[12]")); // the 2 s paused are not counted
    }

    @Test
    public void stopSavesTheRecordAndCountsIt() throws Exception {
        launch();
        long begin = System.currentTimeMillis();
        tap(R.id.btn_recordpause);
        // Stops as soon as the first samples arrive and the recording controls are up.
        await(() -> mic.fed > 0 && shown(R.id.layout_record_images));
        tap(R.id.btn_stop);
        assertEquals(3, command());
        phone.run();
        File file = dir.listFiles()[0];
        List<Recording> rows = rows(phone.app);
        assertEquals(1, rows.size());
        Recording row = rows.get(0);
        // With no quality preference set in this test, the row is expected to carry quality 2.
        assertEquals(2, row.getQuality());
        long started = row.getStartTime().getTime();
        assertTrue(started >= begin && started <= System.currentTimeMillis());
        assertEquals(0, row.getDuration());
        assertEquals(file.getName(), row.getFileName());
        assertEquals(file.length(), row.getFileSize());
        assertIdle();
        assertEquals("", text(R.id.text_duration));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the new-record animation ends
        assertFalse(shown(R.id.anim_new_record));
        assertTrue(shown(R.id.img_new_index));
        assertEquals("1 records", text(R.id.text_record_count));
    }

    @Test
    public void microphoneErrorShowsTheErrorDialogAndIdleViews() throws Exception {
        launch();
        tap(R.id.btn_recordpause);
        await(() -> mic.fed > 0 && shown(R.id.layout_record_images));
        // Breaking the mic mid-recording makes later reads fail, which must bring up the error
        // dialog and the idle views.
        mic.broken = true;
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Could not start recording. The microphone may be in use by another app.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertIdle();
    }

    @Test
    public void backLeavesTheRecordingRunningForTheNextScreen() throws Exception {
        launch();
        // Loud input, so a reopened screen has bars to draw.
        mic.amp = 20000;
        tap(R.id.btn_recordpause);
        await(() -> mic.seconds() >= 1);
        // Leaving sends command 7 and finishes the screen, while the mic keeps being read.
        back();
        long fed = mic.fed;
        phone.runFor(300);
        assertTrue(mic.fed > fed);
        // A new screen picks up the running recording and the same button pauses it. After another
        // back and relaunch, the screen must still show the paused state, the elapsed time and
        // bars.
        launch();
        assertTrue(shown(R.id.layout_record_images));
        assertFalse(shown(R.id.text_paused));
        tap(R.id.btn_recordpause);
        await(() -> shown(R.id.text_paused));
        back();
        launch();
        assertTrue(shown(R.id.text_paused));
        assertTrue(text(R.id.text_duration).matches("00:00:0[1-9]"));
        assertTrue(bars() > 0);
    }

    /**
     * Sends only a key-down for back, checks that the screen sent command 7, lets the service
     * handle it, and confirms the old screen is finishing.
     */
    private void back() {
        MainActivity left = screen;
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(7, command());
        phone.run();
        assertTrue(left.isFinishing());
    }
}
