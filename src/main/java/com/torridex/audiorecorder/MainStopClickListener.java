/*
 * Stop button handler that sends service command 3 only when recordState is 1 or 2, so presses in
 * other states are ignored.
 */
package com.torridex.audiorecorder;

import android.content.Intent;
import android.view.View;

class MainStopClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainStopClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.recordState == 1 || activity.recordState == 2) {
			Intent intent = MainService.createIntent(activity, 3);
			activity.startService(intent);
		}
	}
}
