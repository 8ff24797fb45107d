package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK: a banner's height in dp.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    public final int height;

    AdSize(int height) {
        this.height = height;
    }
}
