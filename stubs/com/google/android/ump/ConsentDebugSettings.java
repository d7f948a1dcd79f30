/* Stand-in for the User Messaging Platform consent SDK, which is not served here: only what this app calls; no consent form is ever required. */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The geography is dropped here; the real builder applies it.
         */
        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
