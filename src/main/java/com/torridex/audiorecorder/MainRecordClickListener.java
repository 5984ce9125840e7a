/*
 * Turns a press of the record button into a service command based on the activity's recordState.
 * State 0 sends command 2, state 1 sends 4 and state 2 sends 5, and any other value does nothing.
 */
package com.torridex.audiorecorder;

import android.content.Intent;
import android.view.View;

class MainRecordClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainRecordClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.recordState == 0) {
			Intent intent = MainService.createIntent(activity, 2);
			activity.startService(intent);
		} else if (activity.recordState == 1) {
			Intent intent = MainService.createIntent(activity, 4);
			activity.startService(intent);
		} else if (activity.recordState == 2) {
			Intent intent = MainService.createIntent(activity, 5);
			activity.startService(intent);
		}
	}
}
