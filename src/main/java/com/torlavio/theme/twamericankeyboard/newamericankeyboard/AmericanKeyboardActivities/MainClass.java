/*
 * Main menu: it builds a two-column grid of eight tiles from the parallel imgid and names arrays,
 * loads a banner and an interstitial ad, and routes each tap by position. Depending on the tile, a
 * tap opens a screen, a dialog, a toast or a web link. Tap positions come from MainClickListner,
 * attached as a touch listener on the RecyclerView. The language dialog stores its choice in the
 * "selectlanguage" preference through MainUtils. Pressing back replaces this screen with
 * AmericanBackPress.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard.AmericanFlagKeyboard;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters.MainClassAdapter;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters.MainClickListner;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters.Main_Activity_Adapter;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AdsManager;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class MainClass extends AppCompatActivity {

    Main_Activity_Adapter adapter;
    RecyclerView list;
    MainClassAdapter menuItem;
    private List<MainClassAdapter> menuItems = new ArrayList<>();
    TextView title;
    FrameLayout main_adview;

    /**
     * Icon per tile, index-aligned with names. The switch in onClick uses the same indices, so
     * reordering one array means reordering the other and the cases too.
     */
    int[] imgid = {R.drawable.ic_tap, R.drawable.ic_keyboard, R.drawable.ic_translate, R.drawable.ic_language, R.drawable.ic_approve, R.drawable.ic_rating, R.drawable.ic_menu,  R.drawable.ic_padlock};
    String[] names = {"New Keyboard", "Created Keyboards", "Change Language","Translator", "Test Keyboard", "Rate Us", "More Apps", "Privacy Policy"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_class);
        adapter = new Main_Activity_Adapter(menuItems, MainClass.this);
        // The loop runs over names.length and indexes imgid with the same i. imgid must be at
        // least as long as names, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            menuItem = new MainClassAdapter(imgid[i], names[i]);
            menuItem.setViewType(1);

            menuItems.add(menuItem);
        }

        list = findViewById(R.id.mainrecycler);
        main_adview = findViewById(R.id.main_adview);

        AdsManager.loadBanner(this, main_adview);
        // Loaded here, before any tile tap can call showInterstitial. The empty close callback
        // means nothing runs after the ad is dismissed.
        AdsManager.loadInterstitial(this, new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });

        title = findViewById(R.id.title);

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        title.setTypeface(boldFont);

        list.setAdapter(adapter);

        // Span count 2, so the eight tiles form four rows.
        RecyclerView.LayoutManager manager = new GridLayoutManager(MainClass.this, 2);
        list.setLayoutManager(manager);

        // MainClickListner turns touches on the grid into callbacks carrying the tapped position,
        // which is also the index into names and imgid.
        list.addOnItemTouchListener(new MainClickListner(MainClass.this, list, new MainClickListner.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(MainClass.this, AmericanFlag_KeyboardCreations.class);
                        intent1.putExtra("isEdit", false);
                        startActivity(intent1);
                        break;
                    case 1:
                        AdsManager.showInterstitial(MainClass.this, new AdListener() {
                            @Override
                            public void onAdClosed() {
                            }
                        });
                        // MainActivity is started right after showInterstitial returns, not from
                        // onAdClosed. Opening it does not depend on whether an ad was shown.
                        Intent i = new Intent(MainClass.this, MainActivity.class);
                        startActivity(i);
                        break;
                    case 2:
                        languageSelection();
                        break;
                    case 3:
                        Toast.makeText(MainClass.this, "This Feature is coming soon", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        startActivity(new Intent(MainClass.this, AmericanTestingKeyboard.class));
                        break;

                    case 5:
                        // openUri catches ActivityNotFoundException, so with no app able to open
                        // the link this tile shows a toast instead of crashing.
                        openUri("https://play.google.com/store/apps/details?id=" + getPackageName());
                        break;
                    case 6:

                        openUri("https://play.google.com/store/apps/developer?id=Example+Developer");
                        break;
                    case 7:
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
                    startActivity(intent);
                        break;
                }
            }


            @Override
            public void onLongClick(View view, int position) {

            }

        }));

    }

    /**
     * Shows a single-choice list from R.array.switchLangArr, preselecting the index saved under
     * "selectlanguage" (0 when nothing is saved). The new index is written only when OK is
     * pressed.
     */
    public void languageSelection() {

        // A one-element array lets the anonymous listener update the pending choice, since a plain
        // local would have to be effectively final. Example: saved 2, user taps item 0 then OK,
        // and 0 is stored. If the user taps CANCEL instead, 2 stays.
        int[] selectlanguage = {MainUtils.getPreferencesInt(getApplicationContext(), "selectlanguage", 0)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Language");
        // Not cancelable, so the dialog closes only through OK or CANCEL. Both buttons reset
        // AmericanFlagKeyboard.isLongPress.
        builder.setCancelable(false);
        builder.setSingleChoiceItems(getResources().
                getStringArray(R.array.switchLangArr), selectlanguage[0], new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                selectlanguage[0] = which;

            }
        });


        builder.setPositiveButton("OK", (dialog, which) -> {
            AmericanFlagKeyboard.isLongPress = false;
            MainUtils.setPreferencesInt(MainClass.this, "selectlanguage", selectlanguage[0]);
            dialog.cancel();
        });


        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AmericanFlagKeyboard.isLongPress = false;
                dialog.cancel();


                // Only when this activity was started with an "isLanguage" extra does cancelling
                // also close every activity in the task via finishAffinity. Otherwise only the
                // dialog closes.
                if (getIntent().getExtras() != null)
                    if (getIntent().getExtras().get("isLanguage") != null)
                        finishAffinity();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Back does not return to the previous screen. It opens AmericanBackPress and finishes this
     * menu.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainClass.this, AmericanBackPress.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens any link with ACTION_VIEW and shows a toast instead of throwing when no installed app
     * can handle it.
     */
    public void openUri(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }


}
