/*
 * Builds the settings screen. Each row gets a click listener from a separate listener class, and
 * the current quality and recording volume are read from AppPreferences to fill their labels. The
 * recommendation row is hidden when a given package is already installed. Rate, feedback and about
 * dialogs are built by numeric id in onCreateDialog, and onDestroy drops the view references.
 */
package com.torridex.audiorecorder;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.dialog.CommonDialogBuilder;
import com.torridex.commonlib.util.InstalledAppChecker;

public class SettingsActivity extends Activity {

	private Button backButton = null;

	private View recommendItem = null;
	private View qualityItem = null;
	private View shareItem = null;
	private View rateItem = null;
	private View feedbackItem = null;
	private View aboutItem = null;
	private SeekBar volumeSeekBar = null;

	TextView volumeText = null;

	TextView qualityText = null;

	Spinner qualitySpinner = null;

	/**
	 * Reset to false each time the views are set up, before the spinner's listener is attached.
	 */
	boolean spinnerSilenced = false;

	// -----------------------------------------------------------------
	private void initViews() {

		backButton = (Button) findViewById(R.id.btn_settings_back);
		backButton.setOnClickListener(new SettingsBackClickListener(this));

		recommendItem = findViewById(R.id.settings_recommend_callrecorder);
		recommendItem.setOnClickListener(new RecommendCallRecorderClickListener(this));
		// Hides the recommendation row when the package named here is installed on the device.
		if (InstalledAppChecker.isAppInstalled(SettingsActivity.this, "com.automaticcallrecorder.autocallrecorder.phonerecorder")) {
			recommendItem.setVisibility(View.GONE);
		}

		spinnerSilenced = false;
		qualitySpinner = findViewById(R.id.spinner_quality_level_select);
		qualitySpinner.setOnItemSelectedListener(new QualitySelectedListener(this));

		qualityItem = findViewById(R.id.settings_quality_level);
		qualityItem.setOnClickListener(new QualitySpinnerClickListener(this));

		qualityText = findViewById(R.id.text_quality_selected);

		// The stored quality value is turned into a display name for the label.
		int quality = AppPreferences.getQuality(this);
		qualityText.setText(RecordQualityUtil.getQualityName(SettingsActivity.this, quality));

		shareItem = findViewById(R.id.settings_item_share);
		shareItem.setOnClickListener(new ShareClickListener(this));

		rateItem = findViewById(R.id.settings_item_rate);
		rateItem.setOnClickListener(new ShowRateDialogListener(this));

		feedbackItem = findViewById(R.id.settings_item_feedback);
		feedbackItem.setOnClickListener(new ShowFeedbackDialogListener(this));

		aboutItem = findViewById(R.id.settings_item_about);
		aboutItem.setOnClickListener(new ShowAboutDialogListener(this));

		int volume = AppPreferences.getRecordVolume(this);
		volumeText = (TextView) findViewById(R.id.record_volume_text);
		// The bar is 0-based but the label is 1-based, so a stored volume of 4 is shown as 5.
		String volumeString = String.format(getString(R.string.common_lang_record_volume_string), volume + 1);
		volumeText.setText(volumeString);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekbar_record_volume);
		// Progress is set before the listener is attached, so this initial value does not fire the
		// listener.
		volumeSeekBar.setProgress(volume);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

	}

	// -----------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;

		// Stays empty unless case 3 formats the about text.
		String tip = "";

		CommonDialogBuilder builder = null;

		switch (id) {
		case 1:
			builder = new CommonDialogBuilder(this);
			// Confirming runs RateAppListener; cancel only closes the dialog.
			result = builder.setMessage(R.string.common_lang_rate_5_star_msg)
					.setStyle(2).setNegativeButton(R.string.common_lang_cancel, null)
					.setPositiveButton(R.string.common_lang_rate, new RateAppListener(this)).create();

			break;

		case 2:
			builder = new CommonDialogBuilder(this);
			// Confirming runs FeedbackMailListener; cancel only closes the dialog.
			result = builder.setMessage(R.string.common_lang_feedback_msg).setStyle(2)
					.setNegativeButton(R.string.common_lang_cancel, null)
					.setPositiveButton(R.string.common_lang_send_mail, new FeedbackMailListener(this)).create();

			break;

		case 3:
			builder = new CommonDialogBuilder(this);

			// The about message is filled with the app name, a version string and a contact
			// address, in that order.
			tip = String.format(getString(R.string.common_lang_about_message),
					getString(R.string.app_name), "1.0.2", "support@mail.example");

			result = builder.setMessage(tip).setStyle(0).setNegativeButton(R.string.common_lang_ok, null).create();

			break;

		// Any other id returns null.
		default:
			break;
		}

		return result;
	}

	@Override
	protected void onDestroy() {

		// Only the references are cleared; listeners attached to these views are not removed here.
		volumeSeekBar = null;
		volumeText = null;

		recommendItem = null;
		qualityItem = null;
		aboutItem = null;
		feedbackItem = null;
		rateItem = null;
		shareItem = null;
		backButton = null;
		qualitySpinner = null;

		super.onDestroy();
	}

}
