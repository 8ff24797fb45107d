/*
 * Receives native ad callbacks for the settings screen and passes a loaded ad to the activity's
 * showNativeAd. Errors are only logged, and the media, click and impression callbacks do nothing.
 */
package app.ads;

import android.util.Log;

import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.SettingActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public class SettingsAdListener implements NativeAdListener {

    public final SettingActivity activity;

    public SettingsAdListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

        Log.e("FB Ad TAG","The native wasn't loaded yet, Error Code : "+error.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {

        // The check compares by reference, so a load callback for an ad the activity has since
        // replaced or cleared is dropped.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            // only show the ad the activity is currently holding
            return;
        }

        activity.showNativeAd(activity.nativeAd);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
