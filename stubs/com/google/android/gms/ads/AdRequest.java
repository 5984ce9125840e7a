// Stand-in for the mobile ads SDK, which is not available here: a device with no ad network.
package com.google.android.gms.ads;

/**
 * One ad request; built with AdRequest.Builder.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
