/*
 * Screen opened from the main menu's "Test Keyboard" tile. onCreate only inflates
 * activity_american_testing_keyboard, so everything it shows comes from that layout.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AmericanTestingKeyboard extends AppCompatActivity {


    private UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_american_testing_keyboard);

    }
}
