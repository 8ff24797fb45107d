package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK: the reason an ad failed to load.
 */
public class AdError {
    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
