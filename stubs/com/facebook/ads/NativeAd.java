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

    private final String placementId;
    private AdListener listener = null;
    private View registeredView = null;
    private boolean loaded = false;
    private String title = null;
    private String body = null;
    private String callToAction = null;
    private Image icon = null;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        loaded = false;
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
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
        loaded = false;
    }

    /**
     * With no network the image cannot be fetched, so the view is left empty.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(null);
    }
}
