/*
 * Exit screen that MainClass opens on back press. It styles its title and two buttons with fonts
 * loaded from assets. "Rate us" opens this app's store listing, and "exit" closes the screen.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AmericanBackPress extends AppCompatActivity {

    Button rateus,exit;
    TextView maintitle;

    String native_;
    private UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        // Both typefaces are read from the assets folder each time the screen is created.
        // createFromAsset throws if a font file is missing, so the screen would fail to open.
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");

        native_ = getResources().getString(R.string.native_ad);

        rateus=findViewById(R.id.rateus);
        exit=findViewById(R.id.exit);
        maintitle=findViewById(R.id.maintitle);


        rateus.setTypeface(regularFont);
        exit.setTypeface(regularFont);
        maintitle.setTypeface(boldFont);


        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listing URL is built from getPackageName(), so it follows whatever application
              // id the app is installed under.
              Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
              startActivity(i);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainClass finished itself when it opened this screen, so closing here does not
                // return to the menu.
                finish();
            }
        });

    }
}
