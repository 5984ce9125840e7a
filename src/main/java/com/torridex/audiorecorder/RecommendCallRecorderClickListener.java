/*
 * A settings-screen click listener that ignores the clicked view. It starts an ACTION_VIEW intent
 * for a fixed market details address, so the store opens another app's listing.
 */
package com.torridex.audiorecorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the call recorder's store page.
 */
class RecommendCallRecorderClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	RecommendCallRecorderClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"market://details?id=com.automaticcallrecorder.autocallrecorder.phonerecorder"));
		activity.startActivity(intent);
	}
}
