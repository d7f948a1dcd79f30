/*
 * Setup hub shown after the splash. Two buttons lead to the enable step
 * (American_Keyboard_Selection_Choose) and the choose step (AmericanKeyboard_Selections_Step_),
 * and a settings button leads to MainClass. Each step button's background shows whether that step
 * is done. Once this app's keyboard is the default input method, both step buttons are hidden and
 * only settings remains. This state is recomputed in onCreate and in every onResume, so coming
 * back from either step refreshes it.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AdsManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

public class SelectionMainActivity extends AppCompatActivity {

    Button chooseButton, selectButton, settings;
    Boolean b = true;


    FrameLayout selection_nativead;
    private UnifiedNativeAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_main);

        chooseButton = findViewById(R.id.chooseButton);
        selectButton = findViewById(R.id.selectButton);
        selection_nativead = findViewById(R.id.selection_nativead);
        settings = findViewById(R.id.settings);

        // Runs right after the three buttons are found, since it changes their backgrounds and
        // visibility.
        isMyInputMethodEnabled();

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        chooseButton.setTypeface(boldFont);
        selectButton.setTypeface(boldFont);
        settings.setTypeface(boldFont);

        AdsManager.showNativeAd(this,selection_nativead);

        selectButton.setOnClickListener(view -> startActivity(new Intent(this, American_Keyboard_Selection_Choose.class)));
        chooseButton.setOnClickListener(view -> startActivity(new Intent(this, AmericanKeyboard_Selections_Step_.class)));
        settings.setOnClickListener(view -> {
            // Finishing removes the hub from the back stack once the user moves on to the menu.
            startActivity(new Intent(this, MainClass.class));
            finish();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks step two via the default input method, then step one via the enabled list
        // below.
        isMyInputMethodEnabled();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE );
        List<InputMethodInfo> enabledInputMethods = imm.getEnabledInputMethodList();
        // Same substring test that American_Keyboard_Selection_Choose uses: it is true when any
        // enabled input method's string form contains this package name.
        boolean contains = enabledInputMethods.toString().contains(getPackageName());
        if(contains)
        {
            // For both step buttons, roundcorner marks a completed step and unselected a pending
            // one.
            selectButton.setBackground(getResources().getDrawable(R.drawable.roundcorner));
        }
         else
        {
            selectButton.setBackground(getResources().getDrawable(R.drawable.unselected));
        }
    }

    public void isMyInputMethodEnabled() {
        // DEFAULT_INPUT_METHOD holds the id of the selected keyboard, which begins with its
        // package name. contains(getPackageName()) therefore tests whether this app's keyboard is
        // the active one.
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethod.contains(getPackageName())) {
            chooseButton.setBackground(getResources().getDrawable(R.drawable.roundcorner));
            settings.setVisibility(View.VISIBLE);
            // The else branch only resets chooseButton's background, so views hidden here stay
            // hidden for the life of this activity.
            chooseButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            b = false;
        } else {
            chooseButton.setBackground(getResources().getDrawable(R.drawable.unselected));
        }
    }


}
