package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK, which is not rebuilt here: an ad that can be asked to load,
 * and destroyed when its screen no longer needs it.
 */
public interface Ad {
    void loadAd();

    void destroy();
}
