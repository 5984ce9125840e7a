// Stand-in for the mobile ads SDK, which is not available here: a device with no ad network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. This device reaches no ad network: a load reports no fill to the listener, so
 * the ad is never loaded and show does nothing.
 */
public class InterstitialAd {

    private AdListener listener = null;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * A loaded ad opens full screen; it reports onAdClosed when the user closes it.
     */
    public void show() {
        if (isLoaded() && listener != null) {
            listener.onAdOpened();
        }
    }
}
