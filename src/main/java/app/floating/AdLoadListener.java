package app.floating;

import android.util.Log;

import com.zenlenix.themes.wallpapers.ios.Ovatic_Start_Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Listener for the native ad on the start screen; it only shows the ad once loading completes.
 */
public class AdLoadListener implements NativeAdListener {

    public final Ovatic_Start_Activity activity;

    public AdLoadListener(Ovatic_Start_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

        // A failed load is only logged; this listener does not retry.
        Log.e("FB Ad TAG","The native wasn't loaded yet, Error Code : "+error.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {

        // only show the ad the activity is currently holding
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }

        activity.populateNativeAd(activity.nativeAd);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
