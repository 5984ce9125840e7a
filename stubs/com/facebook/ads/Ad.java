// Stand-in for the ad network's SDK, which is not available here: a device with no ad network.
package com.facebook.ads;

/**
 * Any ad the network serves.
 */
public interface Ad {
}
