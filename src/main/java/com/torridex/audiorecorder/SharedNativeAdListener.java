package com.torridex.audiorecorder;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class SharedNativeAdListener implements AdListener
{
    final MainActivity activity;

    SharedNativeAdListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        if (MainActivity.sharedNativeAd != null && MainActivity.sharedNativeAd != ad)
        {
        }
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        // Only a load of the current static sharedNativeAd marks it as ready; callbacks for
        // other ads change nothing.
        if (MainActivity.sharedNativeAd != null && MainActivity.sharedNativeAd == ad)
        {
            activity.sharedNativeAdLoaded = true;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
