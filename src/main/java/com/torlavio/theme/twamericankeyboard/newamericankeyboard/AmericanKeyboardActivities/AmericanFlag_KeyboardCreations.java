/*
 * Every row of buttons writes straight into MainUtils static fields, so the theme under
 * construction outlives this screen and is shared with other screens; nothing is persisted until
 * save(). After each tap, updatePreview rebuilds the single-page preview pager from those fields
 * through currentTheme. A gallery pick takes a detour through onActivityResult before doing the
 * same. A tapped button's index is also the index into the row's constant array, so labels and
 * arrays must keep the same length.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters.Keyboard_List_ViewPager;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel.American_keyboard_model;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Theme creator. It starts from the theme values in MainUtils, changes them with each choice,
 * previews them, and saves them as a new theme (isEdit false) or over the one at position.
 */
public class AmericanFlag_KeyboardCreations extends AppCompatActivity {
    /**
     * Request code that ties the gallery result back to this screen in onActivityResult.
     */
    private static final int PICK_PHOTO = 101;
    /**
     * Button i of a row maps to element i of its array; the picture and colour rows also paint
     * their buttons from these arrays, so paint needs the row to have at least as many buttons.
     */
    private static final int[] PICTURES = {R.drawable.theme_color1, R.drawable.theme_color2, R.drawable.theme_color3, R.drawable.theme_color4};
    private static final int[] COLORS = {R.color.one, R.color.two, R.color.three, R.color.four, R.color.five, R.color.six, R.color.seven, R.color.eight};
    private static final String[] FONT_COLORS = {"#000000", "#FFFFFF", "#FFEB3B", "#E53935", "#1E88E5"};
    /**
     * Indexed by the Font row's four labels, in the same order.
     */
    private static final String[] FONTS = {"", "Roboto_Regular.ttf", "fonts/CaviarDreams.ttf", "fonts/Caviar_Dreams_Bold.ttf"};
    /**
     * Kept as strings because the theme model stores radius, stroke and opacity as strings.
     */
    private static final String[] RADII = {"0", "9", "18", "27"};
    private static final String[] STROKES = {"1", "2", "3", "4", "5"};
    private static final String[] OPACITIES = {"0", "64", "128", "192", "255"};

    private interface Choice {
        void choose(int index);
    }

    private ViewPager previewPager;
    private LinearLayout choices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_creations);
        previewPager = findViewById(R.id.previewPager);
        choices = findViewById(R.id.choices);
        // 0 means no key colour was chosen yet; the keyboard's own fallback is R.color.eight.
        if (MainUtils.tempKeyColor == 0) {
            MainUtils.tempKeyColor = getResources().getColor(R.color.eight);
        }

        // Choosing a picture clears any gallery photo, since a stored picture would otherwise win
        // over the drawable when the keyboard paints its background.
        paint(addChoices("Background picture", new String[]{"1", "2", "3", "4"}, i -> {
            MainUtils.tempIsColor = "no";
            MainUtils.tempKeyboardBgImage = PICTURES[i];
            MainUtils.selectwallpaper = i;
            MainUtils.keyboardBitmapBack = null;
        }), PICTURES);
        // The colour rows pass unlabelled buttons (null labels) and rely on paint for their look;
        // tempKeyboardColorCode keeps the resource id, not the resolved colour.
        paint(addChoices("Background colour", new String[COLORS.length], i -> {
            MainUtils.tempIsColor = "yes";
            MainUtils.tempKeyboardColorCode = COLORS[i];
            MainUtils.selectcolor = i;
            MainUtils.keyboardBitmapBack = null;
        }), COLORS);
        addChoices("Background photo", new String[]{"Gallery"}, i -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        paint(addChoices("Key colour", new String[COLORS.length], i -> {
            // Unlike the background colour, the key colour is stored resolved to an ARGB value.
            MainUtils.tempKeyColor = getResources().getColor(COLORS[i]);
            MainUtils.selectbgcolor = i;
        }), COLORS);
        addChoices("Key corners", RADII, i -> MainUtils.tempKeyRadius = RADII[i]);
        addChoices("Key stroke", STROKES, i -> MainUtils.tempKeyStroke = STROKES[i]);
        addChoices("Key opacity", OPACITIES, i -> MainUtils.tempKeyOpacity = OPACITIES[i]);
        LinearLayout fontColors = addChoices("Text colour", new String[FONT_COLORS.length], i -> {
            MainUtils.tempFontColor = FONT_COLORS[i];
            MainUtils.selectfontcolor = i;
        });
        // The text-colour buttons are painted from the hex strings rather than from resources,
        // e.g. button 2 shows #FFEB3B.
        for (int i = 0; i < FONT_COLORS.length; i++) {
            fontColors.getChildAt(i).setBackgroundColor(Color.parseColor(FONT_COLORS[i]));
        }
        addChoices("Font", new String[]{"Default", "Roboto", "Caviar", "Caviar Bold"}, i -> {
            MainUtils.tempFontName = FONTS[i];
            MainUtils.selectfonts = i;
        });
        // Button 0 (On) stores "on"; any other index stores "off".
        addChoices("Key sound", new String[]{"On", "Off"}, i -> MainUtils.tempSoundStatus = i == 0 ? "on" : "off");
        addChoices("Sound", new String[]{"Balloon snap"}, i -> {
            MainUtils.tempSoundName = R.raw.balloon_snap;
            MainUtils.selectsounds = i;
        });

        findViewById(R.id.saveKeyboard).setOnClickListener(view -> save());
        // Shows the values already held in MainUtils before any tap.
        updatePreview();
    }

    /**
     * Adds a titled row of buttons, tagged with its title; a tap runs the choice and refreshes the
     * preview.
     */
    private LinearLayout addChoices(String title, String[] labels, Choice choice) {
        TextView heading = new TextView(this);
        heading.setText(title);
        choices.addView(heading);
        LinearLayout row = new LinearLayout(this);
        row.setTag(title);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setOnClickListener(view -> {
                choice.choose(index);
                updatePreview();
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        choices.addView(row);
        return row;
    }

    private void paint(LinearLayout row, int[] backgrounds) {
        for (int i = 0; i < backgrounds.length; i++) {
            row.getChildAt(i).setBackgroundResource(backgrounds[i]);
        }
    }

    /**
     * Snapshot of the static fields. selecttextwallpaper and selview pass through unchanged
     * because no row here writes them, while selectbgcolor, selectfontcolor, selectfonts and
     * selectsounds are not part of the model.
     */
    private American_keyboard_model currentTheme() {
        return new American_keyboard_model(MainUtils.tempIsColor, MainUtils.tempKeyboardColorCode, MainUtils.tempKeyboardBgImage,
                MainUtils.tempKeyColor, MainUtils.tempKeyRadius, MainUtils.tempKeyStroke, MainUtils.tempKeyOpacity,
                MainUtils.tempFontColor, MainUtils.tempFontName, MainUtils.tempSoundStatus, MainUtils.tempSoundName,
                MainUtils.selectwallpaper, MainUtils.selecttextwallpaper, MainUtils.selectcolor, MainUtils.selview,
                MainUtils.keyboardBitmapBack);
    }

    private void updatePreview() {
        ArrayList<American_keyboard_model> preview = new ArrayList<>();
        preview.add(currentTheme());
        // A new adapter on each change is what makes the pager redraw; the list always holds
        // exactly one theme.
        previewPager.setAdapter(new Keyboard_List_ViewPager(this, preview));
    }

    /**
     * Appends the theme, or replaces the edited one keeping its applied flag, saves the list and
     * returns to a fresh list of created keyboards.
     */
    private void save() {
        ArrayList<American_keyboard_model> list = MainUtils.getPreferencesArrayList(this);
        // null means no theme was saved yet, so the first save starts an empty list.
        if (list == null) {
            list = new ArrayList<>();
        }
        American_keyboard_model theme = currentTheme();
        if (getIntent().getBooleanExtra("isEdit", false)) {
            // Position defaults to 0 when the caller gives none.
            int position = getIntent().getIntExtra("position", 0);
            // Copying the flag keeps an applied theme marked as applied after it is edited.
            theme.setSelected(list.get(position).isSelected());
            list.set(position, theme);
        } else {
            list.add(theme);
        }
        MainUtils.setPreferencesArrayList(this, list);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * A picked photo becomes the background, scaled down to at most 480 pixels wide and kept as
     * Base64 JPEG.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result without a content URI.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap photo = null;
        // try-with-resources closes the stream; an IOException and an undecodable file both leave
        // photo null and end in the toast.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            MainUtils.printLog("photo", e.toString());
        }
        if (photo == null) {
            Toast.makeText(this, "This picture can't be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 1080x1920 becomes 480 wide and 1920*480/1080 = 853 high, while a 300-wide photo
        // keeps its size. The max keeps very wide photos at least 1 pixel high, e.g. 2000x3 gives
        // 3*480/2000 = 0, raised to 1.
        int width = Math.min(480, photo.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(photo, width, Math.max(1, photo.getHeight() * width / photo.getWidth()), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // Held only in MainUtils until currentTheme copies it into the model and save() writes it.
        MainUtils.keyboardBitmapBack = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        updatePreview();
    }
}
