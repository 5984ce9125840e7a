/*
 * Runs as a delayed task: it turns interstitials on, and if the main banner has not loaded it
 * destroys the banner, hides the ad area and shows the fallback view instead.
 */
package com.torridex.audiorecorder;

import android.view.View;

class AdTimeoutRunnable implements Runnable {
  final MainActivity activity;

  AdTimeoutRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.interstitialEnabled = true;
    if (!activity.mainAdLoaded) {
      if (activity.bannerAd != null) {
        activity.bannerAd.destroy();
        activity.bannerAd = null;
      }
      // Hide ad area
      if (activity.adContainer != null)
        activity.adContainer.setVisibility(View.GONE);

      if (activity.fallbackView != null)
        activity.fallbackView.setVisibility(View.VISIBLE);
    }
  }
}
