/*
 * Second setup step: it opens the system keyboard picker so the user can make this app's keyboard
 * the active input method. It closes itself once MainUtils.KeyboardIsSet reports that this is
 * done. onCreate wires the layout, a native ad and the choose button. onWindowFocusChanged runs
 * whenever the window gains or loses focus, such as when the picker opens and closes, and it
 * either pulses the button or finishes the step. SelectionMainActivity's choose button starts it.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AdsManager;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;
import com.google.android.gms.ads.AdListener;

public class AmericanKeyboard_Selections_Step_ extends AppCompatActivity {
    TextView mainbold;
    Button choosebtn;
    Boolean b = true;
    /**
     * Refreshed from MainUtils.KeyboardIsSet on every focus change and read only inside
     * onWindowFocusChanged.
     */
    private boolean isKeyboardSet;
    FrameLayout choosenativead;
    TextView childtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_us_keyboard);

        choosebtn = findViewById(R.id.choosebtn);
        mainbold = findViewById(R.id.mainbold);
        choosenativead = findViewById(R.id.choosenativead);
        childtxt = findViewById(R.id.childtxt);
        AdsManager.showNativeAd(this,choosenativead);

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");

        childtxt.setTypeface(regularFont);
        mainbold.setTypeface(boldFont);
        choosebtn.setTypeface(regularFont);


        choosebtn.setOnClickListener(view -> {

            // The interstitial is requested just before the picker is shown. Its close callback is
            // empty, so opening the picker does not wait for the ad.
            AdsManager.showInterstitial(this, new AdListener() {
                @Override
                public void onAdClosed() {
                }
            });

            // getSystemService can return null, hence the check. The picker lists only enabled
            // keyboards, so step one (American_Keyboard_Selection_Choose) must have enabled this
            // keyboard first.
            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                imeManager.showInputMethodPicker();
            }
        });

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Animation animTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        // The picker appears as a dialog over this screen, so dismissing it hands window focus
        // back here and triggers this recheck.
        isKeyboardSet = MainUtils.KeyboardIsSet(AmericanKeyboard_Selections_Step_.this);
        if (isKeyboardSet) {
            choosebtn.clearAnimation();
            super.onWindowFocusChanged(hasFocus);
            // Finishing returns to SelectionMainActivity. Its onResume then finds this keyboard as
            // the default and swaps both step buttons for the settings button.
            Toast.makeText(AmericanKeyboard_Selections_Step_.this, "Select Successfully Press Back and Select Settings", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Keeps the button pulsing while no keyboard is chosen, for example after the picker
            // was dismissed without a change.
            choosebtn.startAnimation(animTranslate);
        }

    }

}
