/*
 * Tests the rules beneath the record list: RecordDatabase ordering, renames and deletes; removal
 * of rows whose files are gone; the rename prefill; and RecordListAdapter's list of checked
 * positions. list seeds empty files, player durations and rows, then builds a RecordListActivity.
 * tap and click run the main looper after acting, so dialogs and list refreshes are in place
 * before the asserts.
 */
package com.torridex.audiorecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules beneath the record list. */
@RunWith(RobolectricTestRunner.class)
public class RecordListRulesTest {
    final Phone phone = new Phone();
    final File dir = new File(Environment.getExternalStorageDirectory(), "AllVoiceRecords");

    /** Stores the recordings, newest first, with files, and opens the list. */
    RecordListActivity list(String... names) throws Exception {
        // Each name gets an empty file, a 1000 ms duration for the shadow player and a start time
        // of 1000 ms times its distance from the end. The first name is therefore newest; three
        // names start at 3000, 2000 and 1000 ms.
        dir.mkdirs();
        RecordDatabase db = new RecordDatabase(phone.app, true);
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            db.insertRecord(new Recording(0, new Date(1000L * (names.length - i)), 1, names[i], true, 0));
        }
        db.close();
        RecordListActivity a = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void tap(RecordListActivity a, int i) {
        ListView l = a.findViewById(R.id.list_records);
        // Child and position are i+1 because position 0 of the list is a header; the id passed is
        // the record index.
        l.performItemClick(l.getChildAt(i + 1), i + 1, i);
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void databaseStoresAndLoadsNewestFirst() {
        RecordDatabase db = new RecordDatabase(phone.app, true);
        Date t = new Date(1714557600123L);
        Recording old = new Recording(3, t, 7, "old.mp3", false, 12345L);
        Recording mid = new Recording(0, new Date(t.getTime() + 1), 9, "mid.mp3", true, 1L);
        Recording last = new Recording(0, new Date(t.getTime() + 3600000), 9, "last.mp3", true, 1L);
        // Inserted out of order. Loading must sort by start time descending, even across the 1 ms
        // gap between old and mid.
        assertTrue(db.insertRecord(mid) && db.insertRecord(last) && db.insertRecord(old));
        db.close();
        assertEquals("last.mp3 mid.mp3 old.mp3", RecordListTest.stored(phone.app));
        db = new RecordDatabase(phone.app, true);
        Recording r = (Recording) db.loadRecords().get(2);
        // insertRecord is expected to set the stored id on the passed object.
        assertEquals(old.getId(), r.getId());
        assertEquals(3, r.getQuality());
        assertEquals(t, r.getStartTime());
        assertEquals(7, r.getDuration());
        assertEquals(12345L, r.getFileSize());
        db.updateFileName(r.getId(), "renamed.mp3");
        assertTrue(db.deleteRecord(mid.getId()));
        // An id matching no row deletes nothing and reports false.
        assertFalse(db.deleteRecord(-1));
        assertEquals(2, db.countRecords());
        db.close();
        assertEquals("last.mp3 renamed.mp3", RecordListTest.stored(phone.app));
    }

    @Test
    public void deleteDropsTheRowOfAMissingFile() throws Exception {
        RecordListActivity a = list("a.mp3", "b.mp3", "c.mp3");
        // Opens the newest record and removes its file before deleting, yet the row must still go.
        tap(a, 0);
        new File(dir, "a.mp3").delete();
        click(a.findViewById(R.id.btn_record_delete));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("b.mp3 c.mp3", RecordListTest.stored(phone.app));
        new File(dir, "c.mp3").delete();
        ListView l = a.findViewById(R.id.list_records);
        // Children 1 and 2 are b and c. c's file is already gone, yet both rows and b's file must
        // be removed.
        click(l.getChildAt(1).findViewById(R.id.record_check_box));
        click(l.getChildAt(2).findViewById(R.id.record_check_box));
        click(a.findViewById(R.id.button_record_list_delete));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", RecordListTest.stored(phone.app));
        assertFalse(new File(dir, "b.mp3").exists());
    }

    @Test
    public void renameInputDropsOnlyTheLastExtension() throws Exception {
        list("a.b.c", "memo");
        // Robolectric prepares a managed dialog only when it creates it: one list a case.
        for (int i = 0; i < 2; i++) {
            // A fresh activity per case, over the rows stored once before the loop.
            RecordListActivity a = Robolectric.buildActivity(RecordListActivity.class).setup().get();
            tap(a, i);
            click(a.findViewById(R.id.btn_record_rename));
            // Only the final dot segment is dropped: "a.b.c" gives "a.b", and a name without a dot
            // stays whole.
            assertEquals(i == 0 ? "a.b" : "memo", ((EditText) dialog().findViewById(R.id.rename_input)).getText().toString());
        }
    }

    @Test
    public void adapterChecksRowsAndSelectsAll() {
        List<Integer> checked = new ArrayList<>();
        List<Recording> items = new ArrayList<>();
        int[] changes = {0};
        RecordListAdapter adapter = new RecordListAdapter(() -> changes[0]++, phone.app, items, checked);
        adapter.setAllSelected(true);
        // Select-all on an empty list checks nothing.
        assertTrue(checked.isEmpty());
        for (int i = 0; i < 3; i++) items.add(new Recording(0, new Date(), 1, i + ".mp3", true, 0));
        adapter.setAllSelected(true);
        assertEquals(Arrays.asList(0, 1, 2), checked);
        adapter.setAllSelected(false);
        assertTrue(checked.isEmpty());
        View row = adapter.getView(2, null, null);
        ImageView box = row.findViewById(R.id.record_check_box);
        box.performClick();
        // The same row view is rebound to position 0, so its box now toggles 0. Clicks follow the
        // current binding, not the first one.
        adapter.getView(0, row, null);
        box.performClick();
        assertEquals(Arrays.asList(2, 0), checked);
        assertEquals(R.drawable.ic_checkbox_checked, shadowOf(box.getDrawable()).getCreatedFromResId());
        box.performClick();
        assertEquals(Arrays.asList(2), checked);
        assertEquals(R.drawable.ic_checkbox_unchecked, shadowOf(box.getDrawable()).getCreatedFromResId());
        // Rebinding to 2 shows the box checked again because 2 is still in the list.
        adapter.getView(2, row, null);
        assertEquals(R.drawable.ic_checkbox_checked, shadowOf(box.getDrawable()).getCreatedFromResId());
        items.remove(2);
        // With only two items left, the box still bound to position 2 changes nothing.
        box.performClick();
        assertEquals(Arrays.asList(2), checked);
        // The change callback ran three times over the three select-all calls and four box clicks.
        assertEquals(3, changes[0]);
    }
}
