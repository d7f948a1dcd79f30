/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what this app calls; ads never fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot; no ad ever fills it, so it stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so the banner stays blank; the real AdView fetches one.
     */
    public void loadAd(AdRequest request) {
    }
}
