/* Stand-in for the User Messaging Platform consent SDK, which is not served here: only what this app calls; no consent form is ever required. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
