/*
 * A dialog button listener that ignores which button was pressed. It builds an ACTION_VIEW intent
 * for the market details address of the activity's own package name and starts it.
 */
package com.torridex.audiorecorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page.
 */
class RateAppListener implements DialogInterface.OnClickListener {
	final Activity activity;

	RateAppListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
