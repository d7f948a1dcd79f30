/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what this app calls; ads never fill. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads; with no fill the loaded listener is never called. */
public class AdLoader {
    /**
     * Does nothing here, so no ad ever arrives; the real AdLoader fetches one.
     */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
