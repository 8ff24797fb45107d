/*
 * Settings screen reached once all grants are in place: a switch stores the "enable" flag and
 * starts or stops ServiceC, and two rows open the guide again or the MainActivity of the parent
 * package. The "open" flag is true from onResume until onStop, and each of those callbacks also
 * sends ServiceC a start request when the helper reports it enabled. A native ad is requested in
 * onCreate with a SettingsAdListener holding this activity, and showNativeAd lays out whatever
 * loaded ad it is handed. An interstitial is reloaded on each resume and shown only when the guide
 * row is tapped.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenlenix.themes.wallpapers.ios.R;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service.ServiceC;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import app.ads.SettingsAdListener;
import app.main.core.support.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {
    public PreferenceHelper preferenceHelper;

    public InterstitialAd interstitialAd;

    public NativeAd nativeAd;

    // Native ad layout
    public LinearLayout nativeAdContainer;
    public LinearLayout adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.ll_guid).setOnClickListener(this);
        // ad
        nativeAd = new NativeAd(SettingActivity.this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new SettingsAdListener(this));
        nativeAd.loadAd();

        preferenceHelper = new PreferenceHelper(this);
        Switch sw = (Switch) findViewById(R.id.sw);
        // The saved state is applied before the listener is attached, so restoring the switch does
        // not itself start or stop the service.
        sw.setChecked(preferenceHelper.isEnabled());
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                preferenceHelper.preferences.edit().putBoolean("enable", isChecked).apply();
                // Turning on sends a start request; turning off stops the service outright,
                // however many start requests it has received.
                if (isChecked) {
                    startService(new Intent(SettingActivity.this, ServiceC.class));
                } else {
                    stopService(new Intent(SettingActivity.this, ServiceC.class));
                }
            }
        });

        LinearLayout launcher = findViewById(R.id.launcher);
        launcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fully qualified name points at the MainActivity of the parent package, not
                // the checklist MainActivity in this package, which shares the simple name; this
                // screen is not finished, so Back returns here.
                Intent intent = new Intent(SettingActivity.this, com.zenlenix.themes.wallpapers.ios.MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // "open" is set true on every resume and false on every stop, so it is true only between
        // those two callbacks.
        preferenceHelper.preferences.edit().putBoolean("open", true).apply();
        if (preferenceHelper.isEnabled()) {
            // A start request to a service that is already running reaches the same instance again
            // through onStartCommand rather than creating a second one.
            startService(new Intent(this, ServiceC.class));
        }
        // A fresh interstitial is requested on every resume, so one can be ready by the time the
        // guide row is tapped.
        loadInterstitialAd();
    }

    @Override
    public void onStop() {
        super.onStop();
        preferenceHelper.preferences.edit().putBoolean("open", false).apply();
        if (preferenceHelper.isEnabled()) {
            startService(new Intent(this, ServiceC.class));
        }
    }

    public void loadInterstitialAd() {
        // The ad of the previous resume is released before a new one replaces it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("Tag FB", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag FB", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Tag FB", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag FB", "Interstitial ad impression logged!");
            }
        });

        // loadAd returns before the ad arrives; the listener above only logs, and
        // showInterstitialAd checks isAdLoaded itself at tap time.
        interstitialAd.loadAd();
    }

    /**
     * The parameter shadows the field of the same name, so every call below acts on the ad passed
     * in, not necessarily the one created in onCreate.
     */
    public final void showNativeAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdContainer, false);
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        nativeAdContainer.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Index 0 puts the AdChoices icon ahead of any views already in that container, which is
        // looked up on the activity rather than inside adView.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and call-to-action button are passed as clickable, so taps on the body or
        // social-context text do not open the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // nativeAd is created in onCreate, so unlike the interstitial it needs no null check here.
        nativeAd.destroy();
        super.onDestroy();
    }

    public void showInterstitialAd() {
        // Only an ad that has finished loading is shown; one still loading or failed is skipped
        // for this tap and just logged, and the next resume requests a new one.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // Ad was not loaded
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_guid:
                Intent intent = new Intent(this, GuidActivity.class);
                // The guide is opened first and the interstitial requested right after; if no ad
                // is ready, the tap only opens the guide.
                startActivity(intent);
                showInterstitialAd();
                break;
        }
    }
}
