package com.torridex.audiorecorder;

import android.content.Intent;
import android.view.View;

class StartRecordClickListener implements View.OnClickListener
{
    final MainActivity activity;

    StartRecordClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.newRecordBadge.setVisibility(View.GONE);
        // The interstitial is shown only when it is enabled and loaded and the Facebook one has
        // not loaded; in every other case the record list opens directly.
        if (activity.interstitialEnabled && !activity.facebookInterstitialLoaded && activity.interstitial != null && activity.interstitial.isLoaded())
        {
            activity.interstitial.show();
        }
        else
        {
            Intent intent = new Intent(activity, RecordListActivity.class);
            activity.startActivity(intent);
            // recordListOpened is set only on this path, not when the interstitial is shown.
            activity.recordListOpened = true;
        }
    }
}
