// Stand-in for the mobile ads SDK, which is not available here: a device with no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner placed in a layout. This device reaches no ad network, so a load gets no fill and the
 * banner stays empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
    }

    /** With no ad shown there is no refresh to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
