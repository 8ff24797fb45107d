/*
 * Start screen offering share, rate, more-apps and privacy links plus a start button that opens
 * the control-center MainActivity, and carrying two ads. A native ad is requested in onCreate with
 * an AdLoadListener, and populateNativeAd binds a loaded ad into native_ad_container. An
 * interstitial is rebuilt and requested in every onResume and shown, if it has already loaded,
 * when the start button is pressed. onDestroy releases both ads.
 */
package com.zenlenix.themes.wallpapers.ios;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import app.floating.AdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class Ovatic_Start_Activity extends Activity {

    public ImageView startButton, shareButton, rateButton, moreButton, privacyButton;
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;
    public LinearLayout nativeAdView;
    public InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Created and loaded once per activity instance, so it is never null when onDestroy
        // destroys it.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");


// Set a listener to get notified on changes or when the user interacts with the ad.
        nativeAd.setAdListener(new AdLoadListener(this));

        nativeAd.loadAd();

        shareButton = (ImageView) findViewById(R.id.share);
        // Opens a share chooser with plain text holding a store-listing link built from this app's
        // package name.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });


        rateButton = (ImageView) findViewById(R.id.rate);
        // Opens the store listing for this package with ACTION_VIEW; if no app can handle the URL,
        // startActivity throws ActivityNotFoundException.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(url));
                startActivity(rateIntent);
            }
        });

        moreButton = (ImageView) findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(moreIntent);
            }
        });

        privacyButton = (ImageView) findViewById(R.id.privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(privacyIntent);
            }
        });



        startButton = (ImageView) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started first; the interstitial is then shown only if one has
                // finished loading since the last onResume, otherwise only a log line is written.
                startActivity(new Intent(Ovatic_Start_Activity.this, com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.MainActivity.class));
                showInterstitialAd(); // Show interstitial ad when entering the MainActivity

            }
        });
    }

    /**
     * Each call makes a new ad object and destroys the old one; onResume calls this, so an ad
     * loaded before going to the background is replaced.
     */
    public void loadInterstitialAd() {
        // Destroying the previous ad before replacing the reference releases it; without this,
        // each resume would leave another ad object alive.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_PLACEMENT_ID");
// Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    /**
     * Works on its nativeAd parameter, which shadows the field of the same name.
     */
    public final void populateNativeAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(Ovatic_Start_Activity.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdContainer, false);
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        nativeAdContainer.addView(nativeAdView);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(Ovatic_Start_Activity.this, nativeAd, true);
        // Inserted at index 0 so the AdChoices icon comes first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public void showInterstitialAd() {
        // The null check covers a call before the first onResume; isAdLoaded stops a show before
        // loading has finished.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 102 closes this screen and passes RESULT_OK to its
        // own caller; any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 102) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a fresh interstitial is requested each time.
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // interstitialAd is still null here only if onResume never ran.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        nativeAd.destroy();
        super.onDestroy();
    }



}
