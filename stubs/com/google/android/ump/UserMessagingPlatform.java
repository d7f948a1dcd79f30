/* Stand-in for the User Messaging Platform consent SDK, which is not served here: only what this app calls; no consent form is ever required. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static boolean updated;

    /** Consent info that needs no form: once updated, ads may be requested. */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                // Succeeds at once with no network call; onFailure never runs.
                updated = true;
                onSuccess.onConsentInfoUpdateSuccess();
            }

            @Override
            public boolean canRequestAds() {
                return updated;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Dismissed at once, with no form shown.
        listener.onConsentFormDismissed(null);
    }
}
