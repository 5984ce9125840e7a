package com.torridex.audiorecorder;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class MainNativeAdListener implements AdListener
{
    final MainActivity activity;

    MainNativeAdListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        // Callbacks for any ad other than the current nativeAd are ignored, so a replaced ad
        // cannot change the layout.
        if(activity.nativeAd != null && activity.nativeAd == ad)
        {
            activity.nativeAdContainer.setVisibility(View.GONE);
            // The banner is gone once the 12 s ad timeout has run.
            if (activity.bannerAd != null) activity.bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        if (activity.nativeAd != null && activity.nativeAd == ad)
        {
            try
            {
                // The old view registration is cleared before the ad is inflated again. If
                // anything throws, mainAdLoaded is not set and the banner takes the area back.
                activity.bannerAd.setVisibility(View.GONE);
                activity.nativeAdContainer.setVisibility(View.VISIBLE);
                activity.nativeAd.unregisterView();
                MainActivity.bindNativeAdView(activity.nativeAd, activity.nativeAdView, activity);
                activity.mainAdLoaded = true;
            }
            catch (Exception ex)
            {
                onError(ad, null);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
