// Stand-in for the ad network's SDK, which is not available here: a device with no ad network.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The small "ad choices" badge shown beside a native ad.
 */
public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
