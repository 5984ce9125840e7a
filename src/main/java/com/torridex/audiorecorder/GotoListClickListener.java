/*
 * Opens the recordings list from the main screen after hiding the new-recording badge. When the
 * interstitial is enabled and loaded and no shared native ad is loaded, the interstitial is shown
 * instead, and InterstitialAdListener opens the list once the ad closes.
 */
package com.torridex.audiorecorder;

import android.content.Intent;
import android.view.View;

class GotoListClickListener implements View.OnClickListener
{
    final MainActivity activity;

    GotoListClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.newIndexImage.setVisibility(View.GONE);
        if (activity.interstitialEnabled && !activity.sharedNativeAdLoaded && activity.interstitialAd != null && activity.interstitialAd.isLoaded())
        {
            activity.interstitialAd.show();
        }
        else
        {
            Intent intent = new Intent(activity, RecordListActivity.class);
            activity.startActivity(intent);
            // returnedFromRecord is set only on this path, not when the interstitial is shown.
            activity.returnedFromRecord = true;
        }
    }
}
