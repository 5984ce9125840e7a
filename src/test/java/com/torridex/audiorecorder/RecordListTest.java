/*
 * Tests the record list as reached from the main screen. store writes a file, a database row and a
 * shadow player duration for each recording. open taps the main screen's list area and builds
 * RecordListActivity from the intent it started. The row helpers skip the list's header child.
 * idle advances the main looper's clock, so playback progress, toasts and dialogs can be checked
 * at set times. stored reads names back from the database, so deletes and renames are checked
 * against both the rows and the files.
 */
package com.torridex.audiorecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;

/** The record list, from the main screen's record-list area into the list. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {
    final Phone phone = new Phone();
    final File dir = new File(Environment.getExternalStorageDirectory(), "AllVoiceRecords");
    Activity main;
    RecordListActivity list;

    /** Stores a quality-0 recording of secs seconds, started 2024-05-01 10:0min:00, and its file of bytes. */
    File store(String name, int min, int secs, int bytes) throws Exception {
        // The main screen is launched once and reused as the database context and as the origin of
        // every open.
        if (main == null) main = phone.launch();
        dir.mkdirs();
        File f = new File(dir, name);
        // Writes exactly bytes bytes, so the file size matches the size stored in the row.
        Files.write(f.toPath(), new byte[bytes]);
        RecordDatabase db = new RecordDatabase(main, true);
        // min follows a literal zero, so it is a single digit as used here; a larger min means a
        // later start and a higher place in the list.
        db.insertRecord(new Recording(0, new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-01 10:0" + min),
                secs, name, true, bytes));
        db.close();
        // Gives the shadow player a length of secs seconds for this file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(secs * 1000, 0));
        return f;
    }

    /** Taps the main screen's record-list area and opens the list it starts. */
    RecordListActivity open() throws Exception {
        // Each call builds a new list activity from the intent the main screen just started;
        // Phone.run then delivers any service intents.
        if (main == null) main = phone.launch();
        main.findViewById(R.id.layout_goto_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        phone.run();
        return list;
    }

    ListView rows() {
        return list.findViewById(R.id.list_records);
    }

    /** The texts of record row i (below the ad header). */
    String row(int i) {
        // Child 0 is the header, so record i is child i+1.
        View v = rows().getChildAt(i + 1);
        return text(v, R.id.record_file_name) + "|" + text(v, R.id.record_duration) + "|" + text(v, R.id.record_file_size);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String text(int id) {
        // Searches the whole window, so views outside the list are found too.
        return text(list.getWindow().getDecorView(), id);
    }

    void tap(int i) {
        rows().performItemClick(rows().getChildAt(i + 1), i + 1, i);
        idle(0);
    }

    void click(int id) {
        list.findViewById(id).performClick();
        idle(0);
    }

    void idle(long ms) {
        // Advances the looper clock by ms and runs what falls due; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void ok(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The file names the database lists, newest first. */
    static String stored(Context c) {
        // Names joined by spaces in load order; an empty database gives "".
        RecordDatabase db = new RecordDatabase(c, false);
        StringBuilder names = new StringBuilder();
        for (Object r : db.loadRecords()) names.append(' ').append(((Recording) r).getFileName());
        db.close();
        return names.toString().trim();
    }

    int background(int id) {
        // The drawable resource the background was built from, used to tell the play and pause
        // states apart.
        return shadowOf(list.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void browse() throws Exception {
        open();
        // With no records the list holds only its header, and no tip dialog appears.
        assertEquals(1, rows().getCount());
        assertEquals("0 records", text(R.id.text_record_list_count));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        click(R.id.btn_recordlist_back);
        store("a.mp3", 0, 5, 100);
        // 3725 s is 1 h 2 min 5 s. 3<<20 bytes is exactly 3 MB and 2048 bytes is 2 KB, while 100
        // stays in bytes.
        store("c.mp3", 2, 3725, 3 << 20);
        store("b.mp3", 1, 65, 2048);
        open();
        // c, b and a are ordered by start minutes 2, 1 and 0, not by insertion.
        assertEquals("c.mp3|Duration: 01:02:05|Size: 3.00MB", row(0));
        assertEquals("b.mp3|Duration: 00:01:05|Size: 2.00KB", row(1));
        assertEquals("a.mp3|Duration: 00:00:05|Size: 100B", row(2));
        assertEquals("3 records", text(R.id.text_record_list_count));
        // With records present, the list shows a tip naming the recording directory.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(list.getString(R.string.prompt_recording_directory),
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        click(R.id.btn_recordlist_back);
        open();
        // Reopening adds no second tip: only one dialog was ever shown across both lists.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void play() throws Exception {
        store("a.mp3", 0, 10, 2048);
        // gone.mp3 is newer, so it is row 0, but its file is deleted; row 1 is a.mp3.
        store("gone.mp3", 1, 10, 10).delete();
        open();
        tap(1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_record_detail).getVisibility());
        assertEquals("a.mp3", text(R.id.text_file_name));
        // The directory text ends with a separator, and quality 0 shows as 44.1 kHz at 128 kbps.
        assertEquals("Directory: " + dir.getAbsolutePath() + "/", text(R.id.text_file_dir));
        assertEquals("2024-05-01 10:00:00", text(R.id.text_start_time));
        assertEquals("2.00KB", text(R.id.text_file_size));
        assertEquals("44.1kHz/128kbps", text(R.id.text_sample_quality));
        assertEquals("00:00:10", text(R.id.text_palyer_total_time));
        SeekBar bar = list.findViewById(R.id.seekbar_play_progress);
        click(R.id.btn_player_play_pause);
        assertEquals(R.drawable.btn_pause_small_background, background(R.id.btn_player_play_pause));
        // 2.2 s of playback shows 2 s. While paused, 2 s of clock leaves the time unchanged.
        idle(2200);
        assertEquals("00:00:02", text(R.id.text_palyer_played_time));
        assertTrue(bar.getProgress() > 0);
        click(R.id.btn_player_play_pause);
        assertEquals(R.drawable.btn_play_small_background, background(R.id.btn_player_play_pause));
        idle(2000);
        assertEquals("00:00:02", text(R.id.text_palyer_played_time));
        // Stop rewinds both the time and the seek bar to zero.
        click(R.id.btn_player_stop);
        assertEquals("00:00:00", text(R.id.text_palyer_played_time));
        assertEquals(0, bar.getProgress());
        click(R.id.btn_player_play_pause);
        idle(1200);
        assertEquals("00:00:01", text(R.id.text_palyer_played_time));
        // x is the midpoint of the seek track inside its padding, so the touch seeks to about 5 of
        // 10 s, and 1.2 s later the time reads 6 s.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        idle(1200);
        assertEquals("00:00:06", text(R.id.text_palyer_played_time));
        // Another 5 s runs past the 10 s end, which resets the time, the bar and the button to the
        // play state.
        idle(5000);
        assertEquals("00:00:00", text(R.id.text_palyer_played_time));
        assertEquals(0, bar.getProgress());
        assertEquals(R.drawable.btn_play_small_background, background(R.id.btn_player_play_pause));
        // Tapping the row whose file is missing shows a toast and leaves a.mp3 open and
        // highlighted as child 2.
        tap(0);
        assertEquals(list.getString(R.string.common_lang_error_missing_file), ShadowToast.getTextOfLatestToast());
        assertEquals("a.mp3", text(R.id.text_file_name));
        assertEquals(list.getColor(R.color.mhm_color_list_selected), ((ColorDrawable) rows().getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void rename() throws Exception {
        store("memo.mp3", 0, 10, 10);
        store("taken.mp3", 1, 10, 10);
        open();
        // memo.mp3 is the older record, so it sits at index 1, and the input is prefilled without
        // its extension.
        tap(1);
        click(R.id.btn_record_rename);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = d.findViewById(R.id.rename_input);
        assertEquals("memo", input.getText().toString());
        // An empty name is submitted and nothing is checked after it. Rename is then reopened,
        // reusing the same dialog and input.
        input.setText("");
        ok(d);
        click(R.id.btn_record_rename);
        // A name held by another file shows a toast and keeps the dialog open.
        input.setText("taken");
        ok(d);
        assertEquals(list.getString(R.string.same_name_file_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // A name that differs from the current one only in case leaves both the row and the file
        // unchanged.
        input.setText("MEMO");
        ok(d);
        assertEquals("taken.mp3 memo.mp3", stored(list));
        assertEquals("[memo.mp3, taken.mp3]", new TreeSet<>(Arrays.asList(dir.list())).toString());
        click(R.id.btn_record_rename);
        // A fresh name renames both file and row and appends .mp3; the list row and the detail
        // title follow.
        input.setText("new");
        ok(d);
        assertEquals("[new.mp3, taken.mp3]", new TreeSet<>(Arrays.asList(dir.list())).toString());
        assertEquals("taken.mp3 new.mp3", stored(list));
        assertTrue(row(1).startsWith("new.mp3|"));
        assertEquals("new.mp3", text(R.id.text_file_name));
    }

    @Test
    public void deleteOpenRecording() throws Exception {
        File a = store("a.mp3", 0, 10, 10);
        store("b.mp3", 1, 10, 10);
        open();
        // Index 1 is a.mp3, the older record.
        tap(1);
        click(R.id.btn_record_delete);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.common_lang_delete_record_confirm_msg),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes the file and the row, closes the detail pane and leaves the header
        // plus one row.
        ok(d);
        assertFalse(a.exists());
        assertEquals("b.mp3", stored(list));
        assertEquals(View.GONE, list.findViewById(R.id.layout_record_detail).getVisibility());
        assertEquals(2, rows().getCount());
        assertTrue(row(0).startsWith("b.mp3|"));
        assertEquals("1 records", text(R.id.text_record_list_count));
    }

    @Test
    public void deleteChecked() throws Exception {
        File a = store("a.mp3", 0, 10, 10);
        File b = store("b.mp3", 1, 10, 10);
        File c = store("c.mp3", 2, 10, 10);
        open();
        Dialog tip = ShadowDialog.getLatestDialog();
        // With nothing checked, the delete button opens no dialog; the latest is still the tip.
        click(R.id.button_record_list_delete);
        assertSame(tip, ShadowDialog.getLatestDialog());
        // The check-all box toggles between all three records and none.
        click(R.id.check_record_list_checkall);
        assertEquals("Delete (3)", text(R.id.button_record_list_delete));
        click(R.id.check_record_list_checkall);
        assertEquals("Delete (0)", text(R.id.button_record_list_delete));
        // Children 1 and 3 are c and a, the newest and the oldest.
        rows().getChildAt(1).findViewById(R.id.record_check_box).performClick();
        rows().getChildAt(3).findViewById(R.id.record_check_box).performClick();
        assertEquals("Delete (2)", text(R.id.button_record_list_delete));
        click(R.id.button_record_list_delete);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the 2 selected records?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        ok(d);
        assertFalse(c.exists());
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals("b.mp3", stored(list));
        assertEquals(2, rows().getCount());
        assertTrue(row(0).startsWith("b.mp3|"));
        assertEquals("1 records", text(R.id.text_record_list_count));
        // After deletion the checked set is cleared, and the remaining row's box shows unchecked.
        assertEquals("Delete (0)", text(R.id.button_record_list_delete));
        assertEquals(R.drawable.ic_checkbox_unchecked, shadowOf(((ImageView) rows().getChildAt(1).findViewById(R.id.record_check_box)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void share() throws Exception {
        File a = store("a.mp3", 0, 10, 10);
        open();
        tap(0);
        click(R.id.btn_record_share);
        // Share starts a chooser wrapping a send of the file's uri with an audio type.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("audio/"));
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backCloses() throws Exception {
        store("a.mp3", 0, 10, 10);
        open();
        tap(0);
        click(R.id.btn_player_play_pause);
        idle(1000);
        // The first back closes the detail pane and stops playback without finishing. The second
        // back finishes the list, as does the back button on a newly opened list.
        pressBack();
        assertEquals(View.GONE, list.findViewById(R.id.layout_record_detail).getVisibility());
        assertFalse(list.detailView.player.isPlaying());
        assertFalse(list.isFinishing());
        pressBack();
        assertTrue(list.isFinishing());
        open();
        click(R.id.btn_recordlist_back);
        assertTrue(list.isFinishing());
    }

    void pressBack() {
        // Sends a full key-down and key-up pair, then runs the tasks already due.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }
}
