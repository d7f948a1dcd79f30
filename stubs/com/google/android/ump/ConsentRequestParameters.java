/* Stand-in for the User Messaging Platform consent SDK, which is not served here: only what this app calls; no consent form is ever required. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The debug settings are ignored here, unlike the real builder.
         */
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
