/*
 * Lists the stored recordings, with an optional native ad as a header row, so the user can open
 * one in the detail panel or check several for bulk deletion. setupViews opens a RecordDatabase,
 * loads the records and passes the records and checkedRecords lists to the adapter. reloadRecords
 * reads them again and resets the count, check-all and delete labels. An item click sets
 * selectedIndex, which onDeleteRequested and onRenameRequested need before they open a dialog.
 * Dialogs use numeric ids (1 bulk delete, 2 delete current, 3 rename, 4 directory notice) that are
 * built in onCreateDialog and refreshed in onPrepareDialog; onDestroy releases views, lists and
 * the database.
 */
package com.torridex.audiorecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.torridex.commonlib.dialog.CommonDialog;
import com.torridex.commonlib.dialog.CommonDialogBuilder;
import com.torridex.commonlib.util.RecordingUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends Activity
		implements android.widget.AdapterView.OnItemClickListener, RecordDetailCallback, SelectionChangeListener {

	private NativeAd miniAd;

	private boolean destroyed = false;

	RecordDatabase database = null;

	private LinearLayout adHeader;

	private Button backButton = null;

	private ListView recordList = null;
	private TextView countText = null;
	private TextView noRecordsText = null;
	private Button deleteButton = null;
	ImageView checkAllButton = null;

	/**
	 * Tracks the check-all toggle; reloadRecords clears it together with the checkbox image.
	 */
	boolean allChecked = false;

	List<Recording> records;
	/**
	 * Checked entries, passed to the adapter; their count is shown on the delete button through
	 * onSelectionChanged.
	 */
	List<Integer> checkedRecords = null;
	/**
	 * Stays null until the rename dialog (id 3) is first built; fillRenameInput checks for that.
	 */
	EditText renameInput = null;

	RecordListAdapter adapter = null;

	String recordDirectory = null;

	RecordDetailView detailView = null;

	/**
	 * Index into records of the row shown in the detail panel, or -1 for none; onItemClick has
	 * already removed the header offset.
	 */
	int selectedIndex = -1;

	// --------------------------------------------------------------------------
	final void updateDeleteCount(int i) {
		// Shows the translated delete word followed by the count, so 3 checked rows gives the word
		// and then (3).
		String str = getString(R.string.common_lang_delete);
		deleteButton.setText(str + " (" + i + ")");
	}

	/**
	 * Fills the ad layout's icon, title, body and call-to-action from the ad, adds an ad choices
	 * view to its container and registers the whole view so the ad receives clicks.
	 */
	public static void bindNativeAd(final NativeAd ad, final View adView, final Context context) {

		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
		Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);

		LinearLayout adChoicesContainer = adView.findViewById(R.id.adChoicesView);
		AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
		adChoicesContainer.addView(adChoicesView);

		// Setting the Text.
		nativeAdCallToAction.setText(ad.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(ad.getAdTitle());
		nativeAdBody.setText(ad.getAdBody());

		// Downloading and setting the ad icon.
		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);

		// Register the whole ad view to listen for clicks.
		ad.registerViewForInteraction(adView);
	}

	private void setupViews() {

		// Inflated without a parent and added below as the list header; its ad container is shown
		// only when a loaded ad is available.
		adHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit_facebook_list_mini, null);

		destroyed = false;
		selectedIndex = -1;
		checkedRecords = new ArrayList();
		checkedRecords.clear();

		recordDirectory = RecordingUtils.getStorageRoot(this) + "AllVoiceRecords/";
		// Writable for the activity's lifetime and closed in onDestroy.
		database = new RecordDatabase(this, true);

		records = this.database.loadRecords();

		backButton = (Button) findViewById(R.id.btn_recordlist_back);
		backButton.setOnClickListener(new RecordListBackListener(this));

		deleteButton = (Button) findViewById(R.id.button_record_list_delete);
		deleteButton.setOnClickListener(new RecordListDeleteClickListener(this));

		checkAllButton = (ImageView) findViewById(R.id.check_record_list_checkall);
		checkAllButton.setOnClickListener(new SelectAllClickListener(this));

		countText = (TextView) findViewById(R.id.text_record_list_count);

		noRecordsText = (TextView) findViewById(R.id.text_no_records);

		recordList = (ListView) findViewById(R.id.list_records);

		detailView = (RecordDetailView) findViewById(R.id.layout_record_detail);
		detailView.setCallback(this);

		renameInput = null;
		String countString = String.format(getString(R.string.common_lang_count), records.size());
		countText.setText(countString);
		adapter = new RecordListAdapter(this, this, records, checkedRecords);

		// The header takes list position 0, so every record's list position is one higher than its
		// index; onItemClick subtracts the header count.
		recordList.addHeaderView(adHeader);
		recordList.setAdapter(adapter);
		recordList.setOnItemClickListener(this);

		if (miniAd != null && miniAd.isAdLoaded()) {
			adHeader.findViewById(R.id.ad_mini_container).setVisibility(View.VISIBLE);
			// The ad instance comes from MainActivity, so it is unregistered from any earlier view
			// before being bound to this header.
			miniAd.unregisterView();
			bindNativeAd(miniAd, adHeader, this);

		} else {
			adHeader.findViewById(R.id.ad_mini_container).setVisibility(View.GONE);
		}

		updateDeleteCount(0);

		// The directory notice (dialog 4) appears at most once: only when records exist and the
		// tip preference is still set, and the preference is cleared before the dialog is shown.
		if (records.size() > 0 && AppPreferences.getPromptTip(this) == true) {
			AppPreferences.setPromptTip(this, false);
			showDialog(4);
		}
	}

	final void reloadRecords() {
		// The old list is emptied and dropped; setData below gives the adapter the new list.
		if (records != null) {
			records.clear();
			records = null;
		}

		records = this.database.loadRecords();

		// Checked entries belong to the old list, so they are cleared with it.
		checkedRecords.clear();

		if (adapter != null)
			adapter.setData(records, checkedRecords);

		String countString = String.format(getString(R.string.common_lang_count), records.size());
		countText.setText(countString);

		allChecked = false;
		checkAllButton.setBackgroundResource(R.drawable.ic_checkbox_unchecked);

		updateDeleteCount(0);

		// The reloaded list may be in a different order, so the old selection index no longer
		// applies.
		selectedIndex = -1;
	}

	private Dialog createDeleteDialog() {

		// The message starts empty; onPrepareDialog fills in the checked count each time dialog 1
		// is shown.
		return new CommonDialogBuilder(this).setMessage("").setStyle(0)
				.setNegativeButton(R.string.common_lang_cancel, null)
				.setPositiveButton(R.string.common_lang_delete, new DeleteSelectedListener(this)).create();
	}

	private Dialog createDirectoryDialog() {

		return new CommonDialogBuilder(this).setMessage(R.string.prompt_recording_directory).setStyle(0)
				.setNegativeButton(R.string.common_lang_ok, null).create();
	}

	private Dialog createDeleteConfirmDialog() {

		return new CommonDialogBuilder(this).setMessage(R.string.common_lang_delete_record_confirm_msg)
				.setStyle(0)
				.setNegativeButton(R.string.common_lang_cancel, null)
				.setPositiveButton(R.string.common_lang_delete, new DeleteCurrentListener(this)).create();
	}

	private Dialog createRenameDialog() {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.record_rename, null);
		// Kept in a field so fillRenameInput can refill it each time the dialog is shown again.
		renameInput = (EditText) layout.findViewById(R.id.rename_input);

		fillRenameInput();

		return new CommonDialogBuilder(this).setView(layout).setStyle(0)
				.setNegativeButton(R.string.common_lang_cancel, null)
				.setPositiveButton(R.string.common_lang_ok, new RenameListener(this)).create();
	}

	private void fillRenameInput() {
		// Fills in the selected recording's name without its last extension, so memo.m4a becomes
		// memo and a.b.c becomes a.b; a name with no dot is used whole.
		if (renameInput != null && selectedIndex >= 0) {
			String name = records.get(selectedIndex).getFileName();
			int pos = name.lastIndexOf('.');
			if (pos >= 0) {
				name = name.substring(0, pos);
			}

			renameInput.setText(name);
		}
	}

	// --------------------------------------------------------------------------
	@Override
	public void onDeleteRequested() {
		// Ignored until a row has been opened in the detail panel.
		if (selectedIndex >= 0) {
			showDialog(2);
		}
	}

	@Override
	public void onRenameRequested() {
		if (selectedIndex >= 0) {
			showDialog(3);
		}
	}

	@Override
	public void onSelectionChanged() {
		// Keeps the delete button's count in step with checkedRecords after a check changes.
		updateDeleteCount(checkedRecords.size());
	}

	// --------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_record_list);

		// Uses the native ad held by MainActivity, which may be null or not yet loaded; setupViews
		// checks both.
		miniAd = MainActivity.sharedNativeAd;

		setupViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;

		// Any id other than 1 to 4 returns null.
		switch (id) {
		case 1:
			result = createDeleteDialog();
			break;
		case 2:
			result = createDeleteConfirmDialog();
			break;
		case 3:
			result = createRenameDialog();
			break;
		case 4:
			result = createDirectoryDialog();
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	protected void onDestroy() {

		destroyed = true;

		// Only this reference is dropped; the shared ad stays in MainActivity.
		miniAd = null;

		if (detailView != null) {
			this.detailView.release();
			detailView = null;
		}

		if (adapter != null) {
			this.adapter.reset();
			adapter = null;
		}

		if (records != null) {
			records.clear();
			records = null;
		}

		if (checkedRecords != null) {
			checkedRecords.clear();
			checkedRecords = null;
		}

		countText = null;
		noRecordsText = null;
		checkAllButton = null;
		backButton = null;
		deleteButton = null;
		recordList = null;
		renameInput = null;

		if (database != null) {
			database.close();
			database = null;
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Clicks that arrive after onDestroy has cleared records are ignored.
		if (records == null)
			return;

		// skip the ad header
		if ((recordList.getHeaderViewsCount() > 0) && (position <= (recordList.getHeaderViewsCount() - 1))) {
			return;
		}

		// correct position
		if (recordList.getHeaderViewsCount() > 0)
			position -= recordList.getHeaderViewsCount();

		// With one header row, list position 3 becomes records index 2.
		Recording r = records.get(position);

		try {
			// show may throw, and the catch is then reached before the panel is made visible or
			// the adapter highlight moves.
			detailView.show(r);
			if (detailView.getVisibility() == View.GONE) {
				detailView.setVisibility(View.VISIBLE);
			}

			// Set only after show succeeds, so a missing file leaves the previous
			// selection unchanged.
			selectedIndex = position;

			adapter.setSelectedPosition(position);

		} catch (Exception e) {
			Toast.makeText(this, R.string.common_lang_error_missing_file, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// Back first closes an open detail panel and clears the highlight, consuming the key; only
		// when the panel is hidden does back reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && detailView.getVisibility() == View.VISIBLE) {
			detailView.reset();

			detailView.setVisibility(View.GONE);
			adapter.setSelectedPosition(-1);

			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 1:
			// Runs each time dialog 1 opens, so the message always shows the current number of
			// checked rows.
			String tip = String.format(getString(R.string.common_lang_delete_confirm_msg), checkedRecords.size());
			((CommonDialog) dialog).setMessage(tip);
			break;
		case 3:
			// Dialog 3 is created once and reused, so the name is filled in again for the current
			// selection.
			fillRenameInput();
			break;
		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
