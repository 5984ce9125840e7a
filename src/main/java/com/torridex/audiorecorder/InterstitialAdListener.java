/*
 * When the interstitial closes, opens the recordings list and sets returnedFromRecord, matching
 * the direct path in GotoListClickListener.
 */
package com.torridex.audiorecorder;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
	final MainActivity activity;

	InterstitialAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();

		//Start recordListActivity
		Intent intent = new Intent(activity, RecordListActivity.class);
		activity.startActivity(intent);
		// Setting the flag here as well means both routes to the list leave the same state.
		activity.returnedFromRecord = true;
	}
}
