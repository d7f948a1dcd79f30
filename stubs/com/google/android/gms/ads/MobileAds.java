/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what this app calls; ads never fill. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, unlike the real SDK.
     */
    public static void initialize(Context context) {
    }
}
