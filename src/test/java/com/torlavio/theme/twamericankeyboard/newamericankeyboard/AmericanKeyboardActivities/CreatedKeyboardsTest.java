/*
 * Robolectric tests for the created-keyboards screen, which shows a pager with one preview page
 * per saved theme, an apply toggle, delete with confirmation and an empty state. Themes are
 * written to MainUtils' preference list before the activity starts. The tests then read the same
 * preferences back to see what apply and delete wrote for the keyboard. theme(), saveThemes() and
 * greenPng() build the inputs and are shared with KeyboardCreationsTest. A last test covers the
 * language dialog opened with the isLanguage extra.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard.AmericanFlagKeyboard;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel.American_keyboard_model;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatedKeyboardsTest {
    /**
     * Application of the current test, set in setUp() before each test; preference reads and
     * resource lookups go through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a theme that varies only in key colour, corner radius and photo. The fixed values are
     * what the assertions expect, for example opacity "128" shows as key alpha 128, "#FFEB3B"
     * becomes the key text colour and "3" is the stored key stroke.
     */
    static American_keyboard_model theme(int keyColor, String radius, String photo) {
        return new American_keyboard_model("no", 0, R.drawable.theme_color2, keyColor, radius, "3", "128",
                "#FFEB3B", "fonts/CaviarDreams.ttf", "on", R.raw.balloon_snap, 1, 0, 0, 2, photo);
    }

    static void saveThemes(American_keyboard_model... themes) {
        // Stores the themes as the saved list in argument order, so the first argument becomes
        // pager page 0 and list index 0.
        MainUtils.setPreferencesArrayList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(themes)));
    }

    /** A solid green picture of the given size, as PNG bytes. */
    public static byte[] greenPng(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single-colour ARGB_8888 bitmap goes through PNG losslessly, so every pixel decodes
        // back as exactly Color.GREEN; the quality argument has no effect for PNG.
        photo.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static int applyIcon(MainActivity main) {
        // Index 2 is the right-hand drawable in left, top, right, bottom order. The shadow reports
        // the resource id it was inflated from, which lets the tests compare it with ic_check or
        // ic_uncheck.
        return shadowOf(((TextView) main.findViewById(R.id.applyKeyboard)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work the confirm button posts has run before the test
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutThemesTheEmptyStateOpensTheCreator() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved themes the empty state shows and the theme data is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noKeyboard).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linKeyboardData).getVisibility());
        main.findViewById(R.id.noKeyboard).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(AmericanFlag_KeyboardCreations.class.getName(), create.getComponent().getClassName());
        // The extra is read with true as its default, so only an explicit false passes.
        assertFalse(create.getBooleanExtra("isEdit", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachSavedThemeGetsAPreviewStyledFromItsValues() {
        // The first theme has no photo. The second carries a 40×20 green PNG as a Base64 string.
        saveThemes(theme(Color.RED, "9", null), theme(Color.BLUE, "0", Base64.encodeToString(greenPng(40, 20), Base64.DEFAULT)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The indicator has one child dot per pager page.
        assertEquals(2, ((CircleIndicator) main.findViewById(R.id.indicator)).getChildCount());

        // Each page is instantiated directly into a throwaway container, so it can be inspected
        // whether or not it is the current page.
        View first = (View) pager.getAdapter().instantiateItem(new FrameLayout(main), 0);
        TextView q = (TextView) ((LinearLayout) first.findViewById(R.id.linFirstRowKeyboard)).getChildAt(0);
        GradientDrawable key = (GradientDrawable) q.getBackground();
        assertEquals(Color.RED, key.getColors()[0]);
        // The radius string "9" becomes corner radius 9f and the opacity "128" becomes alpha 128
        // on the key drawable.
        assertEquals(9f, key.getCornerRadius(), 0f);
        assertEquals(128, key.getAlpha());
        assertEquals(Color.parseColor("#FFEB3B"), q.getCurrentTextColor());
        Bitmap picture = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.ivKeyboardBg)).getDrawable()).getBitmap();
        // With no photo, the first page's background comes from the theme's image resource; one
        // pixel is compared with a fixed colour.
        assertEquals(Color.rgb(239, 154, 154), picture.getPixel(1, 1));

        View second = (View) pager.getAdapter().instantiateItem(new FrameLayout(main), 1);
        Bitmap background = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.ivKeyboardBg)).getDrawable()).getBitmap();
        // The stored photo is shown at its own width of 40 here, unlike the creator preview, which
        // halves its picture.
        assertEquals(40, background.getWidth());
        assertEquals(Color.GREEN, background.getPixel(1, 1));
    }

    @Test
    public void applyWritesTheThemeForTheKeyboardAndUnapplyTheDefaults() {
        saveThemes(theme(Color.RED, "9", null), theme(Color.BLUE, "0", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first click applies the current page, page 0. It copies the theme's values into the
        // keyboard preferences and marks the stored entry as selected.
        main.findViewById(R.id.applyKeyboard).performClick();
        assertEquals(Color.RED, MainUtils.getPreferencesInt(app, "keyBgColor", 0));
        assertEquals("9", MainUtils.getPreferencesString(app, "keyRadius", null));
        assertEquals("fonts/CaviarDreams.ttf", MainUtils.getPreferencesString(app, "fontName", null));
        assertEquals(R.drawable.theme_color2, MainUtils.getPreferencesInt(app, "keyboardBgImage", 0));
        assertTrue(MainUtils.getPreferencesArrayList(app).get(0).isSelected());

        // A second click on the same page un-applies it. The keyboard falls back to defaults:
        // R.color.eight keys, radius "18", an empty font name, sound "off" and a theme_color1
        // background. The stored flag is cleared.
        main.findViewById(R.id.applyKeyboard).performClick();
        assertEquals(app.getResources().getColor(R.color.eight), MainUtils.getPreferencesInt(app, "keyBgColor", 0));
        assertEquals("18", MainUtils.getPreferencesString(app, "keyRadius", null));
        assertEquals("", MainUtils.getPreferencesString(app, "fontName", null));
        assertEquals("off", MainUtils.getPreferencesString(app, "soundStatus", null));
        assertEquals(R.drawable.theme_color1, MainUtils.getPreferencesInt(app, "keyboardBgImage", 0));
        assertFalse(MainUtils.getPreferencesArrayList(app).get(0).isSelected());
    }

    @Test
    public void applyIconChecksTheAppliedKeyboardWhenItComesIntoView() {
        American_keyboard_model applied = theme(Color.RED, "9", null);
        // The entry is marked as selected before saving, so page 0 opens already checked without
        // any click.
        applied.setSelected(true);
        saveThemes(applied, theme(Color.BLUE, "0", null), theme(Color.GREEN, "0", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_check, applyIcon(main));

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 is not applied, so when it comes into view the icon switches to unchecked.
        assertEquals(R.drawable.ic_uncheck, applyIcon(main));
        main.findViewById(R.id.deleteKeyboard).performClick();
        confirm();
        assertEquals(2, MainUtils.getPreferencesArrayList(app).size());
        // After confirming the delete of page 2, two themes remain and the icon shows the checked
        // drawable again.
        assertEquals(R.drawable.ic_check, applyIcon(main));
    }

    @Test
    public void aDestroyedListScreenIsNotKeptAlive() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.destroy();
        // mainActivity is a static field. Once the screen is destroyed it must be null, so the
        // destroyed activity is not kept reachable.
        assertNull(MainActivity.mainActivity);
    }

    @Test
    public void deleteAsksThenRemovesThePageAndSavesTheList() {
        saveThemes(theme(Color.RED, "9", null), theme(Color.BLUE, "0", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 0 is applied first, so deleting it must also reset the keyboard preferences.
        main.findViewById(R.id.applyKeyboard).performClick();
        main.findViewById(R.id.deleteKeyboard).performClick();
        // Before the dialog is confirmed nothing has been removed.
        assertEquals(2, MainUtils.getPreferencesArrayList(app).size());
        confirm();
        // The deleted theme was the applied one, so confirming restores the default key colour and
        // radius.
        assertEquals(app.getResources().getColor(R.color.eight), MainUtils.getPreferencesInt(app, "keyBgColor", 0));
        assertEquals("18", MainUtils.getPreferencesString(app, "keyRadius", null));
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        ArrayList<American_keyboard_model> saved = MainUtils.getPreferencesArrayList(app);
        assertEquals(1, saved.size());
        // The remaining entry is the former second theme, now at index 0.
        assertEquals(Color.BLUE, saved.get(0).getKeyBgColor());

        main.findViewById(R.id.deleteKeyboard).performClick();
        confirm();
        assertEquals(0, MainUtils.getPreferencesArrayList(app).size());
        // Deleting the last theme brings back the empty state.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noKeyboard).getVisibility());
    }

    @Test
    public void languageScreenFromTheKeyboardStoresTheChoice() {
        // A static flag set as if the keyboard had opened this screen; confirming the language
        // must clear it.
        AmericanFlagKeyboard.isLongPress = true;
        Intent fromKeyboard = new Intent(app, MainActivity.class).putExtra("isLanguage", true);
        Robolectric.buildActivity(MainActivity.class, fromKeyboard).setup();
        // No click is needed, because the isLanguage extra makes the screen show the language
        // dialog during setup.
        confirm();
        assertEquals(0, MainUtils.getPreferencesInt(app, "selectlanguage", -1));
        assertFalse(AmericanFlagKeyboard.isLongPress);
    }
}
