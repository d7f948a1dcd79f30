/*
 * First setup step: it asks the user to enable this app's keyboard in the system input method
 * settings. It closes itself once the keyboard appears among the enabled input methods. onCreate
 * styles the text, shows a native ad, and wires an animated button that opens the settings screen.
 * onResume, which also runs when the user comes back from settings, performs the check.
 * SelectionMainActivity's select button opens it.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AdsManager;

import java.util.List;

public class American_Keyboard_Selection_Choose extends AppCompatActivity {
    TextView subtitle, maintxt;
    Button btnselect;
    FrameLayout selection_nativead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selection_us_keyboard);

        selection_nativead = findViewById(R.id.selection_nativead);
        subtitle = findViewById(R.id.subtitle);
        maintxt = findViewById(R.id.maintxt);

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");

        subtitle.setTypeface(regularFont);
        maintxt.setTypeface(boldFont);

        // Uses the same animation resource that step two uses to pulse its choose button.
        Animation animTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);

        AdsManager.showNativeAd(this,selection_nativead);

        btnselect = findViewById(R.id.btnselect);
        btnselect.setAnimation(animTranslate);
        btnselect.setTypeface(boldFont);

        btnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The long toast tells the user what to switch on before the settings list of
                // keyboards appears.
                Toast.makeText(American_Keyboard_Selection_Choose.this, R.string.enable_keyboard, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // Settings opens in its own task. When the user comes back, onResume runs again
                // and repeats the enabled check.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE );
        // The enabled list holds every keyboard the user has switched on, not the one currently
        // selected. Checking the selection is step two's job.
        List<InputMethodInfo> enabledInputMethods = imm.getEnabledInputMethodList();
        // The match is a substring test on the whole list's text. It succeeds when any entry's
        // string form contains getPackageName().
        boolean contains = enabledInputMethods.toString().contains(getPackageName());
        if(contains)
        {
            // If the keyboard was already enabled, this fires on the first resume right after
            // onCreate, so the user sees only the toast before the screen closes.
            Toast.makeText(this, "Select Successfully Press Back and Go for Step 2", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
