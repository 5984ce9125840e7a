// Stand-in for the ad network's SDK, which is not available here: a device with no ad network.
package com.facebook.ads;

/**
 * Why a load failed.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
