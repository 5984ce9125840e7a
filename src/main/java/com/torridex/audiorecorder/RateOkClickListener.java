package com.torridex.audiorecorder;

import android.view.View;

/**
 * The five-star dialog's star and OK: opens the store page, then closes the dialog.
 */
class RateOkClickListener implements View.OnClickListener {
	final MainActivity activity;

	RateOkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new RateAppListener(activity).onClick(activity.rateDialog, 0);
		activity.rateDialog.dismiss();
		activity.rateDialog = null;
	}
}
