/*
 * Shows the user's saved custom keyboard designs in a swipeable pager and lets the user apply,
 * edit, delete or create one. setContent loads the list of models from MainUtils preferences. The
 * pager adapter and its CircleIndicator are rebuilt from that list whenever an entry is removed.
 * Applying a keyboard copies the chosen model's settings into a fixed set of preference keys, the
 * model's selected flag marks which one is active, and the list is saved back after each toggle.
 * MainUtils static temp fields are shared state with the creation screen: editKeyboard,
 * setDefaultValue and the reset paths fill them before AmericanFlag_KeyboardCreations starts or
 * after the active keyboard is removed.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard.AmericanFlagKeyboard;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters.Keyboard_List_ViewPager;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel.American_keyboard_model;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Extends the permission-helper activity so askCompactPermissions is available, and acts as the
 * click listener for the apply, delete and empty-state views through the id switch in onClick.
 */
public class MainActivity extends ActivityManagePermission implements View.OnClickListener {
    private final String TAG = MainActivity.class.getSimpleName();
    private static final int RC_OVERLAY = 666;
    public static File mFileTemp;
    static MainActivity mainActivity;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    private RelativeLayout createKeyboardlyt, linKeyboardData;
    private Button btnDelete, edit_keyboard;
    private ViewPager viewPager;
    private Keyboard_List_ViewPager PKKeyboardListViewPager;
    private Context context;
    private Button btnApply;
    /**
     * Saved keyboard models that back the pager, in pager order, so a pager position is also an
     * index into this list. setContent replaces the initial empty list with the one loaded from
     * preferences, or with a new empty list when loading yields null. At most one entry is meant
     * to carry the selected flag, which marks the applied keyboard.
     */
    ArrayList<American_keyboard_model> PKKeyboardDataModelArrayList = new ArrayList<>();
    CircleIndicator indicator;
    private ImageView ivNoData;
    private UnifiedNativeAd nativeAd;
    Button rateus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the thread policy of the thread running onCreate (the main thread) with one
        // that permits everything, so disk or network work on it is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent-status flag is off, so both flags are set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.dark_gray));
        }
        context = MainActivity.this;
        // Makes this instance reachable through the static field; each new onCreate replaces it,
        // and onDestroy clears it.
        mainActivity = MainActivity.this;
        // The permission callbacks below are empty, so the layout is built the same way whether
        // the user grants or denies.
        askForPermission();

        // Must come before setContent, which looks up every view by id in this layout.
        setContentView(R.layout.activity_main);
        setContent();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its reference.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    private void setContent() {
        // The font is loaded from assets once and shared by every button styled below.
        Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");

        Button createKeyboard = findViewById(R.id.createKeyboard);
        createKeyboard.setTypeface(fontFamily);
        createKeyboardlyt = findViewById(R.id.createKeyboardlyt);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setPageMarginDrawable(R.drawable.drawable_bg);
        // Starts a banner ad load with a default request; the result is not checked here.
        AdView mAdView = findViewById(R.id.mainscreenAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        btnDelete = findViewById(R.id.deleteKeyboard);
        ivNoData = findViewById(R.id.noKeyboard);
        linKeyboardData = findViewById(R.id.linKeyboardData);
        btnApply = findViewById(R.id.applyKeyboard);
        edit_keyboard = findViewById(R.id.edit_keyboard1);


        btnApply.setTypeface(fontFamily);
        edit_keyboard.setTypeface(fontFamily);
        btnDelete.setTypeface(fontFamily);

        rateus = findViewById(R.id.rateus);
        rateus.setTypeface(fontFamily);

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the store listing address from this app's own package name; openUri shows
                // a toast instead of crashing when nothing can open it.
                openUri("https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });


        edit_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editKeyboard();
            }
        });
        // When the launch intent carries any value under isLanguage, the language picker opens on
        // top of the keyboard list; its cancel button then closes the task.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("isLanguage") != null) {
            languageSelection();
        }


        createKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AmericanFlag_KeyboardCreations.class);
                // isEdit false marks a new design, while editKeyboard passes true together with
                // the pager position.
                intent.putExtra("isEdit", false);
                startActivity(intent);
            }
        });
        // These three views share the id-based switch in onClick rather than separate anonymous
        // listeners.
        btnDelete.setOnClickListener(this);
        ivNoData.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        // The result can be null, empty or filled, and each case below sets a different mix of
        // visibility for the empty-state image, the list layout and the create layout.
        PKKeyboardDataModelArrayList = MainUtils.getPreferencesArrayList(context);
        if (PKKeyboardDataModelArrayList != null) {
            if (PKKeyboardDataModelArrayList.size() != 0) {


                // Copies the settings of every entry flagged as selected into preferences, so if
                // several were flagged, the last one in list order wins. For example, in a list of
                // three where only index 1 is selected, index 1's eleven settings are written. The
                // five wallpaper-related keys are not written in this loop.
                for (int i = 0; i < PKKeyboardDataModelArrayList.size(); i++) {
                    if (PKKeyboardDataModelArrayList.get(i).isSelected()) {
                        MainUtils.setPreferencesString(context, "isColor", PKKeyboardDataModelArrayList.get(i).getIsColor());
                        MainUtils.setPreferencesInt(context, "keyboardColorCode", PKKeyboardDataModelArrayList.get(i).getKeyboardColorCode());
                        MainUtils.setPreferencesInt(context, "keyboardBgImage", PKKeyboardDataModelArrayList.get(i).getKeyboardBgImage());
                        MainUtils.setPreferencesInt(context, "keyBgColor", PKKeyboardDataModelArrayList.get(i).getKeyBgColor());
                        MainUtils.setPreferencesString(context, "keyRadius", PKKeyboardDataModelArrayList.get(i).getKeyRadius());
                        MainUtils.setPreferencesString(context, "keyStroke", PKKeyboardDataModelArrayList.get(i).getKeyStroke());
                        MainUtils.setPreferencesString(context, "keyOpacity", PKKeyboardDataModelArrayList.get(i).getKeyOpacity());
                        MainUtils.setPreferencesString(context, "fontColor", PKKeyboardDataModelArrayList.get(i).getFontColor());
                        MainUtils.setPreferencesString(context, "fontName", PKKeyboardDataModelArrayList.get(i).getFontName());
                        MainUtils.setPreferencesString(context, "soundStatus", PKKeyboardDataModelArrayList.get(i).getSoundStatus());
                        MainUtils.setPreferencesInt(context, "soundName", PKKeyboardDataModelArrayList.get(i).getSoundName());


                    }
                }
                // A fresh adapter starts the pager on page 0, and the indicator has to be attached
                // after the adapter is set so it can read the page count.
                PKKeyboardListViewPager = new Keyboard_List_ViewPager(context, PKKeyboardDataModelArrayList);
                indicator = findViewById(R.id.indicator);
                viewPager.setAdapter(PKKeyboardListViewPager);
                indicator.setViewPager(viewPager);
                ivNoData.setVisibility(View.GONE);
                linKeyboardData.setVisibility(View.VISIBLE);
                createKeyboardlyt.setVisibility(View.GONE);
                // With a single saved keyboard, that keyboard is treated as applied. It is flagged
                // as selected in memory, but the list is not written back to preferences here.
                if (PKKeyboardDataModelArrayList.size() == 1) {
                    PKKeyboardDataModelArrayList.get(0).setSelected(true);
                    btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

                    // getCurrentItem is 0 at this point because the adapter was just set, so these
                    // reads are entry 0, the only one.
                    MainUtils.setPreferencesString(context, "isColor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getIsColor());
                    MainUtils.setPreferencesInt(context, "keyboardColorCode", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyboardColorCode());
                    MainUtils.setPreferencesInt(context, "keyboardBgImage", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyboardBgImage());
                    MainUtils.setPreferencesInt(context, "keyBgColor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyBgColor());
                    MainUtils.setPreferencesString(context, "keyRadius", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyRadius());
                    MainUtils.setPreferencesString(context, "keyStroke", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyStroke());
                    MainUtils.setPreferencesString(context, "keyOpacity", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyOpacity());
                    MainUtils.setPreferencesString(context, "fontColor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getFontColor());
                    MainUtils.setPreferencesString(context, "fontName", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getFontName());
                    MainUtils.setPreferencesString(context, "soundStatus", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSoundStatus());
                    MainUtils.setPreferencesInt(context, "soundName", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSoundName());

                    // Unlike the loop above, this branch also stores the wallpaper, text
                    // wallpaper, color, view and background bitmap keys.
                    MainUtils.setPreferencesInt(context, "selectwallpaper", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelectwallpaper());
                    MainUtils.setPreferencesInt(context, "selecttextwallpaper", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelecttextwallpaper());
                    MainUtils.setPreferencesInt(context, "selectcolor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelectcolor());
                    MainUtils.setPreferencesInt(context, "selectview", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelview());
                    MainUtils.setPreferencesString(context, "keyboardbitmapback", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getBitmapback());

                } else if (PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).isSelected()) {
                    btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                } else {
                    btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck, 0);
                }
            } else {
                ivNoData.setVisibility(View.VISIBLE);
                linKeyboardData.setVisibility(View.GONE);
                createKeyboardlyt.setVisibility(View.GONE);
            }

        } else {
            // Keeps the field non-null so later code reading the list sees zero entries rather
            // than null.
            PKKeyboardDataModelArrayList = new ArrayList<>();
            ivNoData.setVisibility(View.VISIBLE);
            linKeyboardData.setVisibility(View.GONE);
            createKeyboardlyt.setVisibility(View.GONE);
        }


        // Only onPageSelected does work. It keeps the apply button's check or uncheck icon in step
        // with the selected flag of the page now showing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PKKeyboardDataModelArrayList.get(position).isSelected()) {
                    btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                }else {
                    btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Opens the address with any app that handles ACTION_VIEW. When no app can, the
     * ActivityNotFoundException is caught and a short toast is shown instead.
     */
    public void openUri(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three views registered with this listener in setContent. Any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.applyKeyboard:
                applyKeyboard();
                break;
            case R.id.noKeyboard:
                // Loads the current preferences, with fallbacks, into the MainUtils temp fields
                // before the creation screen opens, so it starts from the applied settings rather
                // than stale statics.
                setDefaultValue();
                Intent intent = new Intent(context, AmericanFlag_KeyboardCreations.class);
                intent.putExtra("isEdit", false);
                startActivity(intent);
                break;
            case R.id.deleteKeyboard:
                deleteKeyboard();
                break;
        }
    }

    /**
     * Asks for confirmation and, on Yes, removes the keyboard on the current page. The list is
     * persisted and the adapter rebuilt. Whether the applied-settings preferences are reset
     * depends on whether the removed keyboard was the applied one or the list became empty. No is
     * the only button that just dismisses; a cancel by touch outside also leaves the list
     * untouched.
     */
    void deleteKeyboard() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete your custom keyboard ?")
                .setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The branch turns on whether the keyboard being removed is the applied
                        // one. Removing the applied keyboard always resets the applied settings.
                        // Removing any other keyboard resets them only when it was the last one.
                        if (PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).isSelected()) {
                            btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck, 0);
                            if (PKKeyboardDataModelArrayList.size() != 0) {
                                // Removes by the page index, writes the shortened list back to
                                // preferences, then installs a new adapter. A new adapter sends
                                // the pager back to page 0, which is why the icon logic further
                                // down reads getCurrentItem again.
                                PKKeyboardDataModelArrayList.remove(viewPager.getCurrentItem());
                                MainUtils.setPreferencesArrayList(context, PKKeyboardDataModelArrayList);
                                PKKeyboardListViewPager = new Keyboard_List_ViewPager(context, PKKeyboardDataModelArrayList);
                                viewPager.setAdapter(PKKeyboardListViewPager);
                                PKKeyboardListViewPager.notifyDataSetChanged();
                            }
                            if (PKKeyboardDataModelArrayList.size() != 0) {
                                ivNoData.setVisibility(View.GONE);
                                linKeyboardData.setVisibility(View.VISIBLE);
                                createKeyboardlyt.setVisibility(View.GONE);
                            } else {
                                ivNoData.setVisibility(View.VISIBLE);
                                linKeyboardData.setVisibility(View.GONE);
                                createKeyboardlyt.setVisibility(View.GONE);
                            }

                            // The applied keyboard is gone, so the shared temp fields go back to
                            // fixed defaults: background image theme_color1, white font, key
                            // radius 18, stroke 2, opacity 255, sound off, and view 2.
                            MainUtils.selectwallpaper = 0;
                            MainUtils.selecttextwallpaper = 0;
                            MainUtils.tempKeyboardBgImage = R.drawable.theme_color1;
                            MainUtils.selectcolor = 0;
                            MainUtils.selview = 2;

                            MainUtils.tempIsColor = "no";
                            MainUtils.tempKeyboardColorCode = 0;
                            MainUtils.keyboardBitmapBack = null;
                            MainUtils.tempFontColor = "#FFFFFF";
                            // Stores the resolved color value, not the resource id, unlike
                            // tempKeyboardBgImage above, which keeps the drawable id.
                            MainUtils.tempKeyColor = getResources().getColor(R.color.eight);
                            MainUtils.tempKeyRadius = "18";
                            MainUtils.tempKeyStroke = "2";
                            MainUtils.tempKeyOpacity = "255";
                            MainUtils.tempFontName = "";
                            MainUtils.tempSoundStatus = "off";
                            MainUtils.tempSoundName = 0;
                            MainUtils.selectbgcolor = 7;
                            MainUtils.selectfontcolor = 1;
                            MainUtils.selectsounds = 0;
                            MainUtils.selectfonts = 0;

                            // Writes the same defaults to the sixteen preference keys that
                            // applyKeyboard fills from a model, so the applied settings no longer
                            // describe the deleted keyboard.
                            MainUtils.setPreferencesString(context, "isColor", MainUtils.tempIsColor);
                            MainUtils.setPreferencesInt(context, "keyboardColorCode", MainUtils.tempKeyboardColorCode);
                            MainUtils.setPreferencesInt(context, "keyboardBgImage", MainUtils.tempKeyboardBgImage);
                            MainUtils.setPreferencesInt(context, "keyBgColor", MainUtils.tempKeyColor);
                            MainUtils.setPreferencesString(context, "keyRadius", MainUtils.tempKeyRadius);
                            MainUtils.setPreferencesString(context, "keyStroke", MainUtils.tempKeyStroke);
                            MainUtils.setPreferencesString(context, "keyOpacity", MainUtils.tempKeyOpacity);
                            MainUtils.setPreferencesString(context, "fontColor", MainUtils.tempFontColor);
                            MainUtils.setPreferencesString(context, "fontName", MainUtils.tempFontName);
                            MainUtils.setPreferencesString(context, "soundStatus", MainUtils.tempSoundStatus);
                            MainUtils.setPreferencesInt(context, "soundName", MainUtils.tempSoundName);

                            MainUtils.setPreferencesInt(context, "selectwallpaper", MainUtils.selectwallpaper);
                            MainUtils.setPreferencesInt(context, "selecttextwallpaper", MainUtils.selecttextwallpaper);
                            MainUtils.setPreferencesInt(context, "selectcolor", MainUtils.selectcolor);
                            MainUtils.setPreferencesInt(context, "selectview", MainUtils.selview);
                            MainUtils.setPreferencesString(context, "keyboardbitmapback", MainUtils.keyboardBitmapBack);


                        } else {
                            // The removed keyboard was not the applied one, so the applied
                            // settings stay unless this removal empties the list.
                            if (PKKeyboardDataModelArrayList.size() != 0) {
                                PKKeyboardDataModelArrayList.remove(viewPager.getCurrentItem());
                                MainUtils.setPreferencesArrayList(context, PKKeyboardDataModelArrayList);
                                PKKeyboardListViewPager = new Keyboard_List_ViewPager(context, PKKeyboardDataModelArrayList);
                                viewPager.setAdapter(PKKeyboardListViewPager);
                                PKKeyboardListViewPager.notifyDataSetChanged();
                            }
                            if (PKKeyboardDataModelArrayList.size() != 0) {
                                ivNoData.setVisibility(View.GONE);
                                linKeyboardData.setVisibility(View.VISIBLE);
                                createKeyboardlyt.setVisibility(View.GONE);
                                // The new adapter shows page 0 without a page-selected event, and
                                // that page may be the applied keyboard.
                                if (PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).isSelected()) {
                                    btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                                }
                            } else {
                                ivNoData.setVisibility(View.VISIBLE);
                                linKeyboardData.setVisibility(View.GONE);
                                createKeyboardlyt.setVisibility(View.GONE);

                                // No keyboards remain, so the applied settings fall back to the
                                // same fixed defaults as in the branch above.
                                MainUtils.selectwallpaper = 0;
                                MainUtils.selecttextwallpaper = 0;
                                MainUtils.tempKeyboardBgImage = R.drawable.theme_color1;
                                MainUtils.selectcolor = 0;
                                MainUtils.selview = 2;

                                MainUtils.tempIsColor = "no";
                                MainUtils.tempKeyboardColorCode = 0;
                                MainUtils.keyboardBitmapBack = null;
                                MainUtils.tempFontColor = "#FFFFFF";
                                MainUtils.tempKeyColor = getResources().getColor(R.color.eight);
                                MainUtils.tempKeyRadius = "18";
                                MainUtils.tempKeyStroke = "2";
                                MainUtils.tempKeyOpacity = "255";
                                MainUtils.tempFontName = "";
                                MainUtils.tempSoundStatus = "off";
                                MainUtils.tempSoundName = 0;
                                MainUtils.selectbgcolor = 7;
                                MainUtils.selectfontcolor = 1;
                                MainUtils.selectsounds = 0;
                                MainUtils.selectfonts = 0;

                                MainUtils.setPreferencesString(context, "isColor", MainUtils.tempIsColor);
                                MainUtils.setPreferencesInt(context, "keyboardColorCode", MainUtils.tempKeyboardColorCode);
                                MainUtils.setPreferencesInt(context, "keyboardBgImage", MainUtils.tempKeyboardBgImage);
                                MainUtils.setPreferencesInt(context, "keyBgColor", MainUtils.tempKeyColor);
                                MainUtils.setPreferencesString(context, "keyRadius", MainUtils.tempKeyRadius);
                                MainUtils.setPreferencesString(context, "keyStroke", MainUtils.tempKeyStroke);
                                MainUtils.setPreferencesString(context, "keyOpacity", MainUtils.tempKeyOpacity);
                                MainUtils.setPreferencesString(context, "fontColor", MainUtils.tempFontColor);
                                MainUtils.setPreferencesString(context, "fontName", MainUtils.tempFontName);
                                MainUtils.setPreferencesString(context, "soundStatus", MainUtils.tempSoundStatus);
                                MainUtils.setPreferencesInt(context, "soundName", MainUtils.tempSoundName);

                                MainUtils.setPreferencesInt(context, "selectwallpaper", MainUtils.selectwallpaper);
                                MainUtils.setPreferencesInt(context, "selecttextwallpaper", MainUtils.selecttextwallpaper);
                                MainUtils.setPreferencesInt(context, "selectcolor", MainUtils.selectcolor);
                                MainUtils.setPreferencesInt(context, "selectview", MainUtils.selview);
                                MainUtils.setPreferencesString(context, "keyboardbitmapback", MainUtils.keyboardBitmapBack);

                            }
                        }


                        // Re-attaches the indicator because the adapter was replaced in either
                        // branch and the indicator must pick up the new page count.
                        indicator.setViewPager(viewPager);


                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Toggles the keyboard on the current page. If it was applied, it is unapplied and the
     * settings go back to defaults. Otherwise it becomes the only selected entry and its settings
     * are written to preferences. Either way the list, with its updated selected flags, is saved
     * at the end.
     */
    void applyKeyboard() {
        if (PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).isSelected()) {
            PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).setSelected(false);
            btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck, 0);
            // setDefaultValue reloads the temp fields from preferences and writes them back, and
            // the fixed values assigned right after then replace all of those fields and are
            // persisted again.
            setDefaultValue();
            MainUtils.selectwallpaper = 0;
            MainUtils.selecttextwallpaper = 0;
            MainUtils.tempKeyboardBgImage = R.drawable.theme_color1;
            MainUtils.selectcolor = 0;
            MainUtils.selview = 2;

            MainUtils.tempIsColor = "no";
            MainUtils.tempKeyboardColorCode = 0;
            MainUtils.keyboardBitmapBack = null;
            MainUtils.tempFontColor = "#FFFFFF";
            MainUtils.tempKeyColor = getResources().getColor(R.color.eight);
            MainUtils.tempKeyRadius = "18";
            MainUtils.tempKeyStroke = "2";
            MainUtils.tempKeyOpacity = "255";
            MainUtils.tempFontName = "";
            MainUtils.tempSoundStatus = "off";
            MainUtils.tempSoundName = 0;
            MainUtils.selectbgcolor = 7;
            MainUtils.selectfontcolor = 1;
            MainUtils.selectsounds = 0;
            MainUtils.selectfonts = 0;

            // Persists the fixed defaults under the same sixteen keys the other branch fills from
            // the chosen model.
            MainUtils.setPreferencesString(context, "isColor", MainUtils.tempIsColor);
            MainUtils.setPreferencesInt(context, "keyboardColorCode", MainUtils.tempKeyboardColorCode);
            MainUtils.setPreferencesInt(context, "keyboardBgImage", MainUtils.tempKeyboardBgImage);
            MainUtils.setPreferencesInt(context, "keyBgColor", MainUtils.tempKeyColor);
            MainUtils.setPreferencesString(context, "keyRadius", MainUtils.tempKeyRadius);
            MainUtils.setPreferencesString(context, "keyStroke", MainUtils.tempKeyStroke);
            MainUtils.setPreferencesString(context, "keyOpacity", MainUtils.tempKeyOpacity);
            MainUtils.setPreferencesString(context, "fontColor", MainUtils.tempFontColor);
            MainUtils.setPreferencesString(context, "fontName", MainUtils.tempFontName);
            MainUtils.setPreferencesString(context, "soundStatus", MainUtils.tempSoundStatus);
            MainUtils.setPreferencesInt(context, "soundName", MainUtils.tempSoundName);

            MainUtils.setPreferencesInt(context, "selectwallpaper", MainUtils.selectwallpaper);
            MainUtils.setPreferencesInt(context, "selecttextwallpaper", MainUtils.selecttextwallpaper);
            MainUtils.setPreferencesInt(context, "selectcolor", MainUtils.selectcolor);
            MainUtils.setPreferencesInt(context, "selectview", MainUtils.selview);
            MainUtils.setPreferencesString(context, "keyboardbitmapback", MainUtils.keyboardBitmapBack);

        } else {
            // Clears every other flag while setting the current one, so after this loop exactly
            // one entry is selected. For example, in a list of three with page 2 showing, the
            // flags become false, false, true.
            for (int i = 0; i < PKKeyboardDataModelArrayList.size(); i++) {
                if (i == viewPager.getCurrentItem()) {
                    PKKeyboardDataModelArrayList.get(i).setSelected(true);
                } else {
                    PKKeyboardDataModelArrayList.get(i).setSelected(false);
                }
            }
            btnApply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            // Copies all sixteen settings of the now-applied model, including the wallpaper and
            // bitmap keys, into preferences.
            MainUtils.setPreferencesString(context, "isColor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getIsColor());
            MainUtils.setPreferencesInt(context, "keyboardColorCode", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyboardColorCode());
            MainUtils.setPreferencesInt(context, "keyboardBgImage", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyboardBgImage());
            MainUtils.setPreferencesInt(context, "keyBgColor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyBgColor());
            MainUtils.setPreferencesString(context, "keyRadius", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyRadius());
            MainUtils.setPreferencesString(context, "keyStroke", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyStroke());
            MainUtils.setPreferencesString(context, "keyOpacity", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getKeyOpacity());
            MainUtils.setPreferencesString(context, "fontColor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getFontColor());
            MainUtils.setPreferencesString(context, "fontName", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getFontName());
            MainUtils.setPreferencesString(context, "soundStatus", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSoundStatus());
            MainUtils.setPreferencesInt(context, "soundName", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSoundName());

            MainUtils.setPreferencesInt(context, "selectwallpaper", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelectwallpaper());
            MainUtils.setPreferencesInt(context, "selecttextwallpaper", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelecttextwallpaper());
            MainUtils.setPreferencesInt(context, "selectcolor", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelectcolor());
            MainUtils.setPreferencesInt(context, "selectview", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getSelview());
            MainUtils.setPreferencesString(context, "keyboardbitmapback", PKKeyboardDataModelArrayList.get(viewPager.getCurrentItem()).getBitmapback());

        }
        // Saves the list in both branches so the selected flags survive a restart and setContent
        // can find the applied keyboard again.
        MainUtils.setPreferencesArrayList(context, PKKeyboardDataModelArrayList);
    }

    /**
     * Fills each MainUtils temp field from its preference key, falling back to a fixed value when
     * the key looks unset, and then writes every value back. After a call the preferences hold the
     * fallback values instead of the unset markers. The string and int keys use different tests
     * for "unset".
     */
    public void setDefaultValue() {
        // The string reads pass "" as the default, so the fixed fallback is used only when the
        // lookup returns null. Otherwise the value is read a second time, with the fallback as its
        // default.
        if (MainUtils.getPreferencesString(getApplicationContext(), "isColor", "") == null) {
            MainUtils.tempIsColor = "no";
        } else {
            MainUtils.tempIsColor = MainUtils.getPreferencesString(getApplicationContext(), "isColor", "no");
        }

        // For int keys, 0 counts as unset. For example, a stored keyboardColorCode of 0 becomes
        // the resource id R.color.one and is then written back in place of the 0.
        if (MainUtils.getPreferencesInt(getApplicationContext(), "keyboardColorCode", 0) == 0) {
            MainUtils.tempKeyboardColorCode = R.color.one;
        } else {
            MainUtils.tempKeyboardColorCode = MainUtils.getPreferencesInt(getApplicationContext(), "keyboardColorCode", 0);
        }

        if (MainUtils.getPreferencesInt(getApplicationContext(), "keyboardBgImage", 0) == 0) {
            MainUtils.tempKeyboardBgImage = R.drawable.theme_color1;
        } else {
            MainUtils.tempKeyboardBgImage = MainUtils.getPreferencesInt(getApplicationContext(), "keyboardBgImage", 0);
        }

        // Here the fallback is a resolved color value from getColor, whereas the keyboardColorCode
        // fallback above stores a resource id.
        if (MainUtils.getPreferencesInt(getApplicationContext(), "keyBgColor", 0) == 0) {
            MainUtils.tempKeyColor = getResources().getColor(R.color.eight);
        } else {
            MainUtils.tempKeyColor = MainUtils.getPreferencesInt(getApplicationContext(), "keyBgColor", 0);
        }

        if (MainUtils.getPreferencesString(getApplicationContext(), "keyRadius", "") == null) {
            MainUtils.tempKeyRadius = "18";
        } else {
            MainUtils.tempKeyRadius = MainUtils.getPreferencesString(getApplicationContext(), "keyRadius", "18");
        }

        if (MainUtils.getPreferencesString(getApplicationContext(), "keyStroke", "") == null) {
            MainUtils.tempKeyStroke = "2";
        } else {
            MainUtils.tempKeyStroke = MainUtils.getPreferencesString(getApplicationContext(), "keyStroke", "2");
        }

        if (MainUtils.getPreferencesString(getApplicationContext(), "keyOpacity", "") == null) {
            MainUtils.tempKeyOpacity = "255";
        } else {
            MainUtils.tempKeyOpacity = MainUtils.getPreferencesString(getApplicationContext(), "keyOpacity", "255");
        }

        if (MainUtils.getPreferencesString(getApplicationContext(), "fontColor", "") == null) {
            MainUtils.tempFontColor = "#FFFFFF";
        } else {
            MainUtils.tempFontColor = MainUtils.getPreferencesString(getApplicationContext(), "fontColor", "#FFFFFF");
        }

        if (MainUtils.getPreferencesString(getApplicationContext(), "fontName", "") == null) {
            // The null fallback names a font file, but the second read uses "" as its default, so
            // the two paths can give different values.
            MainUtils.tempFontName = "Roboto_Regular.ttf";
        } else {
            MainUtils.tempFontName = MainUtils.getPreferencesString(getApplicationContext(), "fontName", "");
        }

        if (MainUtils.getPreferencesString(getApplicationContext(), "soundStatus", "") == null) {
            MainUtils.tempSoundStatus = "off";
        } else {
            MainUtils.tempSoundStatus = MainUtils.getPreferencesString(getApplicationContext(), "soundStatus", "off");
        }

        // A stored 0 stays 0, so the balloon_snap default in the second read only matters if the
        // key disappears between the two reads.
        if (MainUtils.getPreferencesInt(getApplicationContext(), "soundName", 0) == 0) {
            MainUtils.tempSoundName = 0;
        } else {
            MainUtils.tempSoundName = MainUtils.getPreferencesInt(getApplicationContext(), "soundName", R.raw.balloon_snap);
        }

        if (MainUtils.getPreferencesInt(getApplicationContext(), "selectwallpaper", 0) == 0) {
            MainUtils.selectwallpaper = 0;
        } else {
            MainUtils.selectwallpaper = MainUtils.getPreferencesInt(getApplicationContext(), "selectwallpaper", 0);
        }

        if (MainUtils.getPreferencesInt(getApplicationContext(), "selecttextwallpaper", 0) == 0) {
            MainUtils.selecttextwallpaper = 0;
        } else {
            MainUtils.selecttextwallpaper = MainUtils.getPreferencesInt(getApplicationContext(), "selecttextwallpaper", 0);
        }

        if (MainUtils.getPreferencesInt(getApplicationContext(), "selectcolor", 0) == 0) {
            MainUtils.selectcolor = 0;
        } else {
            MainUtils.selectcolor = MainUtils.getPreferencesInt(getApplicationContext(), "selectcolor", 0);
        }
        // Stored 0 is turned into view 2, the same value the reset paths in deleteKeyboard and
        // applyKeyboard use.
        if (MainUtils.getPreferencesInt(getApplicationContext(), "selectview", 0) == 0) {
            MainUtils.selview = 2;
        } else {
            MainUtils.selview = MainUtils.getPreferencesInt(getApplicationContext(), "selectview", 0);
        }

        // The background bitmap string keeps null as its own default, so a missing value stays
        // null rather than becoming an empty string.
        if (MainUtils.getPreferencesString(getApplicationContext(), "keyboardbitmapback", null) == null) {
            MainUtils.keyboardBitmapBack = null;
        } else {
            MainUtils.keyboardBitmapBack = MainUtils.getPreferencesString(getApplicationContext(), "keyboardbitmapback", null);
        }

        // These two indices come from the MainUtils statics, not from preferences. Only a 0 is
        // replaced, by 7 and 1 respectively, and neither is written back below.
        if (MainUtils.selectbgcolor == 0) {
            MainUtils.selectbgcolor = 7;
        }
        if (MainUtils.selectfontcolor == 0) {
            MainUtils.selectfontcolor = 1;
        }


        // Writes through the context field while the reads above go through getApplicationContext.
        // The sixteen keys match the set that applyKeyboard and editKeyboard write.
        MainUtils.setPreferencesString(context, "isColor", MainUtils.tempIsColor);
        MainUtils.setPreferencesInt(context, "keyboardColorCode", MainUtils.tempKeyboardColorCode);
        MainUtils.setPreferencesInt(context, "keyboardBgImage", MainUtils.tempKeyboardBgImage);
        MainUtils.setPreferencesInt(context, "keyBgColor", MainUtils.tempKeyColor);
        MainUtils.setPreferencesString(context, "keyRadius", MainUtils.tempKeyRadius);
        MainUtils.setPreferencesString(context, "keyStroke", MainUtils.tempKeyStroke);
        MainUtils.setPreferencesString(context, "keyOpacity", MainUtils.tempKeyOpacity);
        MainUtils.setPreferencesString(context, "fontColor", MainUtils.tempFontColor);
        MainUtils.setPreferencesString(context, "fontName", MainUtils.tempFontName);
        MainUtils.setPreferencesString(context, "soundStatus", MainUtils.tempSoundStatus);
        MainUtils.setPreferencesInt(context, "soundName", MainUtils.tempSoundName);

        MainUtils.setPreferencesInt(context, "selectwallpaper", MainUtils.selectwallpaper);
        MainUtils.setPreferencesInt(context, "selecttextwallpaper", MainUtils.selecttextwallpaper);
        MainUtils.setPreferencesInt(context, "selectcolor", MainUtils.selectcolor);
        MainUtils.setPreferencesInt(context, "selectview", MainUtils.selview);
        MainUtils.setPreferencesString(context, "keyboardbitmapback", MainUtils.keyboardBitmapBack);
    }

    /**
     * Requests camera, external storage read and write, and audio recording together through the
     * permission helper.
     */
    private void askForPermission() {
        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        // All three result callbacks are empty, so granting, denying or permanently denying does
        // not change anything on this screen.
        askCompactPermissions(permission, new PermissionResult() {
            @Override
            public void permissionGranted() {

            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });
    }


    public void languageSelection() {

        // A one-element array gives the anonymous listeners a slot they can change, because a
        // captured local must be effectively final. It starts at the saved selectlanguage index,
        // or 0 when nothing is saved.
        int[] selectedlanguage = {MainUtils.getPreferencesInt(getApplicationContext(), "selectlanguage", 0)};

        final AlertDialog.Builder languageDialog = new AlertDialog.Builder(MainActivity.this);

        languageDialog.setTitle("Select Language");
        // The dialog cannot be dismissed by back or outside touch, so it closes only through OK or
        // CANCEL.
        languageDialog.setCancelable(false);

        String[] mString = getResources().getStringArray(R.array.switchLangArr);

        // Tapping a language only updates the array slot. Nothing is saved until OK.
        languageDialog.setSingleChoiceItems(mString, selectedlanguage[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedlanguage[0] = i;
            }
        });

        languageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Clears the keyboard's static long-press flag before saving the chosen index, so
                // the picker does not leave that flag set.
                AmericanFlagKeyboard.isLongPress = false;
                MainUtils.setPreferencesInt(context, "selectlanguage", selectedlanguage[0]);
                dialogInterface.cancel();
            }
        });

        languageDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                AmericanFlagKeyboard.isLongPress = false;

                dialogInterface.cancel();

                // This repeats the isLanguage check from setContent, which is what opens this
                // dialog, so cancelling there finishes this activity and the activities below it
                // in the same affinity.
                if (getIntent().getExtras() != null && getIntent().getExtras().get("isLanguage") != null)
                    finishAffinity();
            }
        });
        languageDialog.create().show();
    }


    /**
     * Loads the model on the current page into the MainUtils temp fields and into the sixteen
     * preference keys, then opens the creation screen in edit mode. With a null or empty list it
     * does nothing.
     */
    public void editKeyboard() {

        if (PKKeyboardDataModelArrayList != null && PKKeyboardDataModelArrayList.size() != 0) {
            int pos = viewPager.getCurrentItem();

            // The temp fields give the creation screen its starting state for every setting of the
            // model being edited.
            MainUtils.tempIsColor = PKKeyboardDataModelArrayList.get(pos).getIsColor();
            MainUtils.tempKeyboardBgImage = PKKeyboardDataModelArrayList.get(pos).getKeyboardBgImage();
            MainUtils.tempKeyboardColorCode = PKKeyboardDataModelArrayList.get(pos).getKeyboardColorCode();
            MainUtils.tempKeyColor = PKKeyboardDataModelArrayList.get(pos).getKeyBgColor();
            MainUtils.tempKeyRadius = PKKeyboardDataModelArrayList.get(pos).getKeyRadius();
            MainUtils.tempKeyStroke = PKKeyboardDataModelArrayList.get(pos).getKeyStroke();
            MainUtils.tempKeyOpacity = PKKeyboardDataModelArrayList.get(pos).getKeyOpacity();
            MainUtils.tempFontColor = PKKeyboardDataModelArrayList.get(pos).getFontColor();
            MainUtils.tempFontName = PKKeyboardDataModelArrayList.get(pos).getFontName();
            MainUtils.tempSoundStatus = PKKeyboardDataModelArrayList.get(pos).getSoundStatus();
            MainUtils.tempSoundName = PKKeyboardDataModelArrayList.get(pos).getSoundName();

            MainUtils.selectwallpaper = PKKeyboardDataModelArrayList.get(pos).getSelectwallpaper();
            MainUtils.selecttextwallpaper = PKKeyboardDataModelArrayList.get(pos).getSelecttextwallpaper();
            MainUtils.selectcolor = PKKeyboardDataModelArrayList.get(pos).getSelectcolor();
            MainUtils.selview = PKKeyboardDataModelArrayList.get(pos).getSelview();
            MainUtils.keyboardBitmapBack = PKKeyboardDataModelArrayList.get(pos).getBitmapback();

            // Also makes the model being edited the current applied settings in preferences, even
            // when its selected flag is false.
            MainUtils.setPreferencesString(context, "isColor", PKKeyboardDataModelArrayList.get(pos).getIsColor());
            MainUtils.setPreferencesInt(context, "keyboardColorCode", PKKeyboardDataModelArrayList.get(pos).getKeyboardColorCode());
            MainUtils.setPreferencesInt(context, "keyboardBgImage", PKKeyboardDataModelArrayList.get(pos).getKeyboardBgImage());
            MainUtils.setPreferencesInt(context, "keyBgColor", PKKeyboardDataModelArrayList.get(pos).getKeyBgColor());
            MainUtils.setPreferencesString(context, "keyRadius", PKKeyboardDataModelArrayList.get(pos).getKeyRadius());
            MainUtils.setPreferencesString(context, "keyStroke", PKKeyboardDataModelArrayList.get(pos).getKeyStroke());
            MainUtils.setPreferencesString(context, "keyOpacity", PKKeyboardDataModelArrayList.get(pos).getKeyOpacity());
            MainUtils.setPreferencesString(context, "fontColor", PKKeyboardDataModelArrayList.get(pos).getFontColor());
            MainUtils.setPreferencesString(context, "fontName", PKKeyboardDataModelArrayList.get(pos).getFontName());
            MainUtils.setPreferencesString(context, "soundStatus", PKKeyboardDataModelArrayList.get(pos).getSoundStatus());
            MainUtils.setPreferencesInt(context, "soundName", PKKeyboardDataModelArrayList.get(pos).getSoundName());

            MainUtils.setPreferencesInt(context, "selectwallpaper", PKKeyboardDataModelArrayList.get(pos).getSelectwallpaper());
            MainUtils.setPreferencesInt(context, "selecttextwallpaper", PKKeyboardDataModelArrayList.get(pos).getSelecttextwallpaper());
            MainUtils.setPreferencesInt(context, "selectcolor", PKKeyboardDataModelArrayList.get(pos).getSelectcolor());
            MainUtils.setPreferencesInt(context, "selectview", PKKeyboardDataModelArrayList.get(pos).getSelview());
            MainUtils.setPreferencesString(context, "keyboardbitmapback", PKKeyboardDataModelArrayList.get(pos).getBitmapback());

            Intent intent = new Intent(context, AmericanFlag_KeyboardCreations.class);
            intent.putExtra("isEdit", true);
            // Passes the pager index together with isEdit true. Because the pager and the list
            // share indices, this index identifies the same model in PKKeyboardDataModelArrayList.
            intent.putExtra("position", pos);
            startActivity(intent);
        }
    }


}
