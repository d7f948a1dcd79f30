/*
 * Launch screen: it gathers ad consent through the User Messaging Platform and initialises the
 * Mobile Ads SDK once consent allows ad requests. It also preloads an interstitial, shows a native
 * ad, and asks for runtime permissions on the start button before moving to SelectionMainActivity.
 * onCreate issues two consent updates: the first uses debug settings and has empty callbacks, and
 * the second uses default parameters and may show the consent form. SDK initialisation can be
 * reached from the form's dismissal callback and from the check after the requests. The
 * AtomicBoolean lets only the first of these act. Every permission outcome opens the same next
 * screen.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * The base class from the marshmallow permission helper library supplies askCompactPermissions,
 * used below.
 */
public class SplashActivity extends ActivityManagePermission {

    RelativeLayout btnLayout;
    /**
     * getAndSet flips this atomically, so whichever consent path reaches initializeMobileAdsSdk
     * first initialises the SDK and the other returns.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    FrameLayout fl_adplaceholder;
    Button startButton;
    private ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // UMP applies the debug geography only on devices whose hashed id is registered with
        // addTestDeviceHashedId. On other devices it has no effect.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // The field is fetched again and reassigned before the second request. The callbacks of
        // that request read it through the field.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                SplashActivity.this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });

        ConsentRequestParameters defaultParams = new ConsentRequestParameters
                .Builder()
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // On success, loadAndShowConsentFormIfRequired shows the form only when consent is
        // required and not yet obtained. It then calls the dismissal listener.
        consentInformation.requestConsentInfoUpdate(
                this,
                defaultParams,
                () -> {

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            SplashActivity.this,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(@Nullable FormError formError) {
                                    // A form error is only logged. The canRequestAds check still
                                    // runs, so consent stored from an earlier session can still
                                    // enable ads.
                                    if (formError != null) {
                                        Log.w("TAG", String.format("%s: %s",
                                                formError.getErrorCode(), formError.getMessage()));
                                    }
                                    if (consentInformation.canRequestAds()) {
                                        initializeMobileAdsSdk();
                                    }
                                }
                            }
                    );
                },
                formError -> {
                    // An update failure is only logged. The synchronous check below may still
                    // initialise the SDK from stored consent.
                    Log.w("TAG", String.format("%s: %s",
                            formError.getErrorCode(), formError.getMessage()));
                }
        );

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs right after the requests are issued, before their callbacks. On a first launch
            // with no stored consent, initialisation is left to the form's dismissal callback.
            initializeMobileAdsSdk();
        }


        // The interstitial load is requested whether or not consent allows ads or
        // MobileAds.initialize has run.
        AdsManager.loadInterstitial(this, new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });


        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");

        TextView title = findViewById(R.id.titleSplash);
        title.setTypeface(boldFont);

        btnLayout = findViewById(R.id.btnLayout);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);

        AdsManager.showNativeAd(this, fl_adplaceholder);


        startButton = findViewById(R.id.startButton);
        startButton.setTypeface(regularFont);
        startButton.setOnClickListener(view -> {

            // Permissions are requested only when the start button is tapped, not when the screen
            // opens.
            askForPermission();
        });


    }

    /**
     * The first call initialises the SDK, and every later call returns at once.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
    }

    private void askForPermission() {
        // Requests camera, external storage read and write, and audio recording. All three result
        // callbacks start SelectionMainActivity and finish, so a denial never blocks the flow.
        askCompactPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"
        }, new PermissionResult() {
            @Override
            public void permissionGranted() {
                startActivity(new Intent(SplashActivity.this, SelectionMainActivity.class));
                // Finishing removes the splash, so back from the hub does not return here.
                finish();
            }

            @Override
            public void permissionDenied() {
                startActivity(new Intent(SplashActivity.this, SelectionMainActivity.class));
                finish();
            }

            @Override
            public void permissionForeverDenied() {
                startActivity(new Intent(SplashActivity.this, SelectionMainActivity.class));
                finish();
            }
        });
    }


}
