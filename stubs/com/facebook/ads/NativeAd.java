// Stand-in for the ad network's SDK, which is not available here: a device with no ad network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad whose texts and icon the app lays out itself. This device reaches no ad network:
 * every load reports no fill through onError, so the ad never loads and its texts stay null.
 */
public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    /**
     * An image of the ad, fetched from the network when shown.
     */
    public static class Image {
    }

    private AdListener listener = null;
    private View registeredView = null;

    public NativeAd(Context context, String placementId) {
    }

    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * Clicks on the view are reported to the listener as ad clicks.
     */
    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }

    /**
     * With no network the image cannot be fetched, so the view is left empty.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(null);
    }
}
