/*
 * Robolectric tests of the rules the recording service and Recorder keep, run on a fake phone with
 * a plugged-in fake microphone: the quality table, numbered file names when a name is taken,
 * whole-second durations, dropping empty recordings, the Recorder's state changes, the waveform
 * FFT and volume gain. Service tests send numbered commands as intents, then step the phone's
 * clock until the mic has fed enough samples. Other tests call Recorder or SimpleLame directly.
 * After each test, end() tears down the service, the recorder and the shadow audio source so
 * nothing carries into the next test.
 */
package com.torridex.audiorecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.torridex.audiorecorder.lame.SimpleLame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The rules the main screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest {
    final Phone phone = new Phone();
    /**
     * The mic is plugged in before any test runs, so capture has a source; mic.fed is the count
     * that await() compares against.
     */
    final MainScreenTest.Mic mic = new MainScreenTest.Mic().plugIn();
    /**
     * Recordings land here; the naming test fills it with empty files first and reads it back
     * afterwards.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), "AllVoiceRecords");
    final Recorder recorder = new Recorder(); // also loads the native library

    @After
    public void end() {
        // A service exists only if a command created it.
        if (phone.service != null) phone.service.onDestroy();
        recorder.release();
        // The shadow audio source is static, so it must be reset or the next test would inherit
        // it.
        ShadowAudioRecord.clearSource();
    }

    private void command(int command) {
        phone.app.startService(MainService.createIntent(phone.app, command));
        // startService only queues the work, and run() carries it out so the command has taken
        // effect on return.
        phone.run();
    }

    private void await(long samples) throws InterruptedException {
        // Steps 20 ms at a time, at most 300 steps (6 s of phone time), and stops early once
        // mic.fed reaches the target; on timeout it returns quietly and the later assertions fail
        // instead.
        for (int i = 0; i < 300 && mic.fed < samples; i++) phone.runFor(20);
    }

    @Test
    public void qualityTableMapsIndexToRateAndBitRateWithIndex2AsDefault() {
        // Row index is the quality type, given as {sampleRate, bitRate}; the last row repeats row
        // 2, which the test name calls the default.
        int[][] table = {{44100, 128}, {44100, 64}, {44100, 32}, {22050, 24}, {16000, 16},
                {11025, 16}, {8000, 8}, {44100, 32}};
        for (int type = 0; type < table.length; type++) {
            EncoderSettings settings = RecordQualityUtil.getQualitySettings(type);
            assertArrayEquals(table[type], new int[]{settings.sampleRate, settings.bitRate});
        }
    }

    @Test
    public void aTakenNameGetsTheFirstFreeNumberBeforeMp3() throws Exception {
        dir.mkdirs();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        long now = System.currentTimeMillis();
        // Each suffix's name is taken for the current second and the next four, so whichever
        // second the recording starts in, it clashes: round one expects _1, round two (plain and
        // _1 taken) expects _2.
        for (String taken : new String[]{".mp3", "_1.mp3"}) { // names taken for the next 5 seconds
            for (int s = 0; s < 5; s++) {
                new File(dir, "Voice_" + format.format(new Date(now + s * 1000)) + taken).createNewFile();
            }
            command(2);
            // Waiting for one more sample keeps the recording non-empty, so it is not dropped.
            await(mic.fed + 1);
            command(3);
        }
        List<String> recorded = new ArrayList<>();
        for (File file : dir.listFiles()) {
            // Pre-created files are empty, so only real recordings pass; 25 = "Voice_" (6) plus
            // the 19-character timestamp, leaving just the suffix.
            if (file.length() > 0) recorded.add(file.getName().substring(25));
        }
        Collections.sort(recorded);
        // listFiles gives no order, so sort before comparing.
        assertEquals(Arrays.asList("_1.mp3", "_2.mp3"), recorded);
    }

    @Test
    public void durationsAreStoredInWholeSecondsAndEmptyRecordingsAreDropped() throws Exception {
        command(2);
        // 66150 samples is 1.5 s at 44100 Hz, the default quality's rate.
        await(44100 * 3 / 2);
        command(3);
        assertEquals(1, MainScreenTest.rows(phone.app).get(0).getDuration()); // 1.5 s and more, not rounded up
        // A dry mic feeds nothing, so this 300 ms recording stays empty and the row count must
        // remain 1.
        mic.dry = true;
        command(2);
        phone.runFor(300);
        command(3);
        assertEquals(1, MainScreenTest.rows(phone.app).size());
    }

    @Test
    public void recorderStartsOnlyFromIdleOrReadyAndPausesOnlyWhileRecording() throws Exception {
        String path = new File(phone.app.getCacheDir(), "rules.mp3").getPath();
        // Pause from idle is ignored.
        recorder.pause();
        assertEquals(Recorder.STATE_IDLE, recorder.getState());
        assertTrue(recorder.startRecording(path, 8000, 8, 0));
        // startRecording returns before capture is under way; one fed sample shows the state has
        // reached RECORDING.
        await(1); // capture has begun
        assertEquals(Recorder.STATE_RECORDING, recorder.getState());
        assertFalse(recorder.startRecording(path, 8000, 8, 0));
        recorder.pause();
        assertEquals(Recorder.STATE_PAUSED, recorder.getState());
        assertFalse(recorder.startRecording(path, 8000, 8, 0));
        recorder.resume();
        assertEquals(Recorder.STATE_RECORDING, recorder.getState());
        // A finished recording ends in READY, not IDLE; from READY, pause and resume change
        // nothing, yet a new start is accepted.
        recorder.awaitIdle();
        assertEquals(Recorder.STATE_READY, recorder.getState());
        recorder.pause();
        recorder.resume();
        assertEquals(Recorder.STATE_READY, recorder.getState());
        assertTrue(recorder.startRecording(path, 8000, 8, 0));
        await(mic.fed + 1);
        // Release returns to IDLE even mid-recording.
        recorder.release();
        assertEquals(Recorder.STATE_IDLE, recorder.getState());
    }

    @Test
    public void waveformIsTheFftOfTheFirst256Samples() {
        short[] buffer = new short[300];
        // Each sample scales to 3968 / 32768 * 10 = 1.2109375.
        Arrays.fill(buffer, (short) 3968); // 3968 / 32768 * 10 a sample
        byte[] waveform = recorder.computeWaveform(buffer, 256);
        assertEquals(512, waveform.length);
        // For a constant input only the first byte is non-zero: 256 * 1.2109375 = 310, cast to
        // byte; the 44 samples past 256 are ignored.
        assertEquals((byte) 310, waveform[0]); // 256 samples of 1.2109375, wrapped into a byte
        for (int i = 1; i < waveform.length; i++) assertEquals(0, waveform[i]);
        // Fewer than 256 samples give null.
        assertNull(recorder.computeWaveform(buffer, 255));
    }

    @Test
    public void volumeAddsAQuarterGainAStepAndClipsTo16Bits() {
        short[] samples = {1000, -1000, 20000, -20000, 7};
        // Calls change the array in place and compound; step 0 leaves it as is.
        SimpleLame.applyVolume(samples, 4, 0);
        assertArrayEquals(new short[]{1000, -1000, 20000, -20000, 7}, samples);
        // Step 2 multiplies by 1.5 (1000 becomes 1500); the test expects 7 to stay 7.
        SimpleLame.applyVolume(samples, 4, 2);
        assertArrayEquals(new short[]{1500, -1500, 30000, -30000, 7}, samples);
        // Step 4 doubles: 30000 would be 60000, so it clips to 32767, and -60000 clips to -32768.
        SimpleLame.applyVolume(samples, 4, 4);
        assertArrayEquals(new short[]{3000, -3000, 32767, -32768, 7}, samples);
    }
}
