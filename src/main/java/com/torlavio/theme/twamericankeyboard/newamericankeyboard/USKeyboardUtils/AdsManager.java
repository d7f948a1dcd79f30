/*
 * Static helpers that load Google Mobile Ads into views the screens supply. Only the interstitial
 * lives between calls, in one static field shared by every screen, so each loadInterstitial
 * replaces the previous ad and showInterstitial shows whichever was loaded last.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;

/**
 * Loads the app's banner, native and interstitial ads into the places the screens hand in.
 */
public class AdsManager {
    private static InterstitialAd interstitialAd;

    public static void loadBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity);
        // Clearing first means repeated calls leave a single banner in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the native ad's headline in the container once an ad has loaded.
     */
    public static void showNativeAd(Activity activity, FrameLayout container) {
        new AdLoader.Builder(activity, activity.getString(R.string.native_ad))
                .forUnifiedNativeAd(nativeAd -> {
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    // Each arriving ad replaces whatever the container showed before.
                    container.removeAllViews();
                    container.addView(headline);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitial(Activity activity, AdListener listener) {
        // The listener passed here receives this ad's load events.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when one has loaded; otherwise nothing happens.
     */
    public static void showInterstitial(Activity activity, AdListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is swapped before show, so the caller gets the events of the showing
            // ad, such as its close.
            interstitialAd.setAdListener(listener);
            interstitialAd.show();
        }
    }
}
