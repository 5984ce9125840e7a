/*
 * Click listener that opens SettingsActivity from the main activity with an explicit intent
 * carrying no extras.
 */
package com.torridex.audiorecorder;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
  final MainActivity activity;

  SettingsClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, SettingsActivity.class);
    activity.startActivity(intent);
  }
}
