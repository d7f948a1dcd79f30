/*
 * Every read and write goes to one private SharedPreferences file, so the input method and the
 * activities see the same applied theme; the theme list is one Gson JSON string under its own key.
 * The static temp* and select* fields hold the theme under edit in memory only, for as long as the
 * process lives, and every screen shares them.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel.American_keyboard_model;

import java.util.ArrayList;

/**
 * Shared preferences of the app and the theme being created or edited. The theme fields start at
 * the fixed defaults that MainActivity writes when a theme is unapplied; tempKeyColor stays 0
 * (unset) until a screen resolves R.color.eight for it.
 */
public class MainUtils {
    /**
     * Renaming either name makes data saved earlier unreachable.
     */
    private static final String PREFERENCES = "american_keyboard";
    private static final String KEYBOARD_LIST = "keyboardList";

    public static int selectwallpaper = 0;
    public static int selecttextwallpaper = 0;
    public static int tempKeyboardBgImage = R.drawable.theme_color1;
    public static int selectcolor = 0;
    public static int selview = 2;
    public static int tempKeyboardColorCode = 0;
    public static int tempKeyColor = 0;
    public static int tempSoundName = 0;
    /**
     * Defaults line up with the creator's arrays: 7 is COLORS[7] (R.color.eight, the key-colour
     * fallback) and 1 is FONT_COLORS[1], "#FFFFFF", the same as tempFontColor.
     */
    public static int selectbgcolor = 7;
    public static int selectfontcolor = 1;
    public static int selectsounds = 0;
    public static int selectfonts = 0;

    public static String tempIsColor = "no";
    /**
     * null means no gallery photo, so the drawable or colour background is used.
     */
    public static String keyboardBitmapBack = null;
    public static String tempFontColor = "#FFFFFF";
    public static String tempKeyRadius = "18";
    public static String tempKeyStroke = "2";
    public static String tempKeyOpacity = "255";
    public static String tempFontName = "";
    public static String tempSoundStatus = "off";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getPreferencesInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setPreferencesInt(Context context, String key, int value) {
        // apply() writes asynchronously, so the value is visible at once in memory but reaches
        // disk later.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String getPreferencesString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void setPreferencesString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The saved keyboard themes, or null when none have been saved yet.
     */
    public static ArrayList<American_keyboard_model> getPreferencesArrayList(Context context) {
        String json = preferences(context).getString(KEYBOARD_LIST, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // American_keyboard_model elements instead of maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<American_keyboard_model>>() {
        }.getType());
    }

    public static void setPreferencesArrayList(Context context, ArrayList<American_keyboard_model> list) {
        // The whole list is rewritten on every save.
        preferences(context).edit().putString(KEYBOARD_LIST, new Gson().toJson(list)).apply();
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * True when the default input method is this app's keyboard.
     */
    public static boolean KeyboardIsSet(Context context) {
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a component name such as "com.android.inputmethod.latin/.LatinIME", so
        // a package-name match is enough; that example gives false for this app.
        return defaultInputMethod.contains(context.getPackageName());
    }
}
