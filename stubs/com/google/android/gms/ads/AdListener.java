/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what this app calls; ads never fill. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
