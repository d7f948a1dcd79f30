/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what this app calls; ads never fill. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so show() is never reached. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; the real one is true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
