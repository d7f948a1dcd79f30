/*
 * Robolectric tests for the theme creator. Options are picked by group tag and index, saving
 * returns to the created-keyboards list, and the stored preference list is read back to check each
 * field. A new theme is appended. An edit opened from the list carries a position and replaces
 * that entry, and editing the applied theme also rewrites the keyboard preferences. The last test
 * feeds two gallery results through the shadow content resolver, one unreadable and one a 960×300
 * PNG, and checks the preview.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel.American_keyboard_model;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import static com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.CreatedKeyboardsTest.greenPng;
import static com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.CreatedKeyboardsTest.saveThemes;
import static com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.CreatedKeyboardsTest.theme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardCreationsTest {
    private Application app;

    /** The theme fields start from the stored (here: no) values, as MainActivity sets them. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A whole MainActivity is built only to call setDefaultValue; its own screen is not used
        // afterwards.
        Robolectric.buildActivity(MainActivity.class).setup().get().setDefaultValue();
    }

    private static AmericanFlag_KeyboardCreations open(Intent intent) {
        // Takes any intent, so an edit intent recorded from the list can be replayed as it was
        // sent.
        return Robolectric.buildActivity(AmericanFlag_KeyboardCreations.class, intent).setup().get();
    }

    private AmericanFlag_KeyboardCreations openNew() {
        // isEdit is put explicitly as false, which marks a new theme rather than an edit.
        return open(new Intent(app, AmericanFlag_KeyboardCreations.class).putExtra("isEdit", false));
    }

    /**
     * Finds the option group under R.id.choices whose tag equals the label and clicks its child at
     * index. For the key colour, index n stores R.color n+1, for example index 2 stores
     * R.color.three. A label with no matching tag throws NullPointerException.
     */
    private static void choose(Activity creator, String choice, int index) {
        ((ViewGroup) creator.findViewById(R.id.choices).findViewWithTag(choice)).getChildAt(index).performClick();
    }

    /** Saves and follows the creator back to the list of created keyboards. */
    private static MainActivity save(Activity creator) {
        creator.findViewById(R.id.saveKeyboard).performClick();
        Intent list = shadowOf(creator).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        // CLEAR_TOP means the list replaces the activities above it instead of stacking a second
        // copy.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(creator.isFinishing());
        // Robolectric does not start the recorded activity itself, so the list is built here from
        // that same intent.
        return Robolectric.buildActivity(MainActivity.class, list).setup().get();
    }

    private int color(int resource) {
        return app.getResources().getColor(resource);
    }

    @Test
    public void createdThemesShowInCreatedKeyboardsWithTheirValues() {
        AmericanFlag_KeyboardCreations creator = openNew();
        // Background colour index 4 is stored as the resource id R.color.five with isColor "yes".
        // Key colours, by contrast, are stored as resolved colour ints.
        choose(creator, "Background colour", 4);
        choose(creator, "Key colour", 2);
        // Key corners index 0 stores radius "0".
        choose(creator, "Key corners", 0);
        save(creator);
        creator = openNew();
        choose(creator, "Background picture", 3);
        choose(creator, "Key colour", 5);
        choose(creator, "Text colour", 0);
        choose(creator, "Font", 2);
        choose(creator, "Key sound", 0);
        choose(creator, "Sound", 0);
        MainActivity main = save(creator);

        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        ArrayList<American_keyboard_model> saved = MainUtils.getPreferencesArrayList(app);
        assertEquals("yes", saved.get(0).getIsColor());
        assertEquals(R.color.five, saved.get(0).getKeyboardColorCode());
        assertEquals(color(R.color.three), saved.get(0).getKeyBgColor());
        assertEquals("0", saved.get(0).getKeyRadius());
        // Text colour and sound were not touched in the first theme, so it keeps the defaults
        // "#FFFFFF" and "off" from setDefaultValue.
        assertEquals("#FFFFFF", saved.get(0).getFontColor());
        assertEquals("off", saved.get(0).getSoundStatus());
        // Choosing a background picture, here index 3 (theme_color4), turns isColor to "no".
        assertEquals("no", saved.get(1).getIsColor());
        assertEquals(R.drawable.theme_color4, saved.get(1).getKeyboardBgImage());
        assertEquals(color(R.color.six), saved.get(1).getKeyBgColor());
        assertEquals("#000000", saved.get(1).getFontColor());
        assertEquals("fonts/CaviarDreams.ttf", saved.get(1).getFontName());
        assertEquals("on", saved.get(1).getSoundStatus());
        // Key sound index 0 stores "on", and Sound index 0 stores balloon_snap as the sound.
        assertEquals(R.raw.balloon_snap, saved.get(1).getSoundName());
    }

    @Test
    public void editingReplacesTheThemeInPlace() {
        saveThemes(theme(Color.RED, "9", null), theme(Color.BLUE, "0", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 is made current first, so the edit intent carries position 1.
        main.findViewById(R.id.edit_keyboard1).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("position", -1));
        AmericanFlag_KeyboardCreations creator = open(edit);
        choose(creator, "Key colour", 0);
        choose(creator, "Key stroke", 4);
        save(creator);

        ArrayList<American_keyboard_model> saved = MainUtils.getPreferencesArrayList(app);
        assertEquals(2, saved.size());
        assertEquals(Color.RED, saved.get(0).getKeyBgColor());
        // Entry 0 is untouched, so its key stroke is still "3" from theme().
        assertEquals("3", saved.get(0).getKeyStroke());
        assertEquals(color(R.color.one), saved.get(1).getKeyBgColor());
        assertEquals("5", saved.get(1).getKeyStroke());
        // Key stroke index 4 stores "5". The radius keeps the entry's original "0", so an edit
        // starts from that entry's stored values.
        assertEquals("0", saved.get(1).getKeyRadius());
    }

    @Test
    public void editingTheAppliedThemeUpdatesTheKeyboardAfterSaving() {
        American_keyboard_model applied = theme(Color.RED, "9", null);
        applied.setSelected(true);
        saveThemes(applied, theme(Color.BLUE, "0", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the list with a selected theme already writes that theme's values to the
        // keyboard preferences.
        assertEquals(Color.RED, MainUtils.getPreferencesInt(app, "keyBgColor", 0));
        // Page 0 is current by default, so this edits the applied theme.
        main.findViewById(R.id.edit_keyboard1).performClick();
        AmericanFlag_KeyboardCreations creator = open(shadowOf(main).getNextStartedActivity());
        choose(creator, "Key colour", 3);
        choose(creator, "Key opacity", 2);
        save(creator);

        // Saving rewrote the keyboard preferences: key colour index 3 gives R.color.four, and
        // opacity index 2 gives "128".
        assertEquals(color(R.color.four), MainUtils.getPreferencesInt(app, "keyBgColor", 0));
        assertEquals("128", MainUtils.getPreferencesString(app, "keyOpacity", null));
        // The selection stays on the edited entry and does not spread to the other one.
        assertTrue(MainUtils.getPreferencesArrayList(app).get(0).isSelected());
        assertFalse(MainUtils.getPreferencesArrayList(app).get(1).isSelected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoBecomesThePreviewBackground() {
        AmericanFlag_KeyboardCreations creator = openNew();
        choose(creator, "Background photo", 0);
        Intent pick = shadowOf(creator).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri notAPicture = Uri.parse("content://media/external/file/2");
        // Three bytes that do not decode as an image. The creator shows a toast and leaves the
        // static keyboardBitmapBack null.
        shadowOf(app.getContentResolver()).registerInputStream(notAPicture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(creator).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(notAPicture));
        assertEquals("This picture can't be opened", ShadowToast.getTextOfLatestToast());
        assertEquals(null, MainUtils.keyboardBitmapBack);

        Uri uri = Uri.parse("content://media/external/images/1");
        // A 960×300 green PNG; the preview below is expected at 480×150, half of each side.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(greenPng(960, 300)));
        shadowOf(creator).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // Runs any work posted to the main looper before the preview page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager preview = creator.findViewById(R.id.previewPager);
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.getChildAt(0).findViewById(R.id.ivKeyboardBg)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(150, shown.getHeight());
        int pixel = shown.getPixel(10, 10);
        // A range rather than exact Color.GREEN allows for small channel changes from scaling.
        assertTrue(Color.green(pixel) > 240 && Color.red(pixel) < 16);
    }
}
