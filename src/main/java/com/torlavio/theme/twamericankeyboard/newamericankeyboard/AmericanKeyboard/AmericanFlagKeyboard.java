/*
 * Runs the keyboard as an Android input method. onCreateInputView builds the view and both layouts
 * once. onStartInputView repaints the background from preferences each time input starts. onKey
 * turns each key code into an edit on the current input connection. Layout swaps and shift changes
 * go through showKeyboard and setShifted, which copy the state into static AmericanKeyboard_Utils
 * flags that the view reads while drawing. Shift state is held twice, in keyboardView.isShifted()
 * and in mCapsLock, and onKey keeps the two consistent.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.MainClass;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AmericanKeyboard_Utils;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

/**
 * The input method: a themed picture under an American_KeyboardView that types into the focused
 * field. Shift goes from off to shifted (one letter) to caps lock and back to off.
 */
public class AmericanFlagKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /** Set while the language screen opened by a long press on space is showing. */
    public static boolean isLongPress = false;
    /**
     * True only in the caps-lock state of the shift cycle; showKeyboard clears it on every layout
     * swap.
     */
    public static boolean mCapsLock = false;

    private American_KeyboardView keyboardView;
    private ImageView keyboardBackground;
    private AmericanFlagKeyboardView lettersKeyboard;
    private AmericanFlagKeyboardView symbolsKeyboard;

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.keyboard_input, null);
        keyboardBackground = view.findViewById(R.id.keyboardBackground);
        keyboardView = view.findViewById(R.id.keyboardView);
        // Both layouts are built once and kept, because onKey and showKeyboard tell them apart by
        // reference (==), not by content.
        lettersKeyboard = new AmericanFlagKeyboardView(this, R.xml.qwerty);
        symbolsKeyboard = new AmericanFlagKeyboardView(this, R.xml.symbols);
        keyboardView.setOnKeyboardActionListener(this);
        showKeyboard(lettersKeyboard);
        return view;
    }

    /**
     * Reads the applied theme each time the keyboard shows: a Base64 picture wins, then a colour
     * when isColor is "yes", else the theme drawable. The keys read their own keys while drawing.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The null default lets a missing picture fall through to the colour and drawable
        // branches.
        String picture = MainUtils.getPreferencesString(this, "keyboardbitmapback", null);
        if (picture != null) {
            byte[] bytes = Base64.decode(picture, Base64.DEFAULT);
            keyboardBackground.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if ("yes".equals(MainUtils.getPreferencesString(this, "isColor", "no"))) {
            keyboardBackground.setImageResource(MainUtils.getPreferencesInt(this, "keyboardColorCode", R.color.one));
        } else {
            keyboardBackground.setImageResource(MainUtils.getPreferencesInt(this, "keyboardBgImage", R.drawable.theme_color1));
        }
        // Redraws every key so it picks up style values saved since the keyboard was last shown.
        keyboardView.invalidateAllKeys();
    }

    private void showKeyboard(AmericanFlagKeyboardView keyboard) {
        keyboardView.setKeyboard(keyboard);
        // Keeps englishCharacter in step with the layout on screen; each swap also drops shift and
        // caps lock, so a new layout starts unshifted.
        AmericanKeyboard_Utils.englishCharacter = keyboard == lettersKeyboard;
        mCapsLock = false;
        setShifted(false);
    }

    private void setShifted(boolean shifted) {
        keyboardView.setShifted(shifted);
        AmericanKeyboard_Utils.shifted = shifted;
        keyboardView.invalidateAllKeys();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        playKeySound();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                getCurrentInputConnection().deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Three states, traced from off: the first press gives caps false and shifted
                // !false = true. The second press, already shifted, gives caps true and stays
                // shifted. The third gives caps !true = false and shifted !true = false. mCapsLock
                // is computed first because the next line depends on it.
                mCapsLock = !mCapsLock && keyboardView.isShifted();
                setShifted(mCapsLock || !keyboardView.isShifted());
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                showKeyboard(keyboardView.getKeyboard() == lettersKeyboard ? symbolsKeyboard : lettersKeyboard);
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case American_KeyboardView.KEYCODE_OPTIONS:
                startActivity(new Intent(this, MainClass.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // Enter (code 10) goes through sendKeyChar, which lets the editor run its action or
            // take a newline key, instead of committing it as text.
            case 10:
                sendKeyChar('\n');
                break;
            default:
                // Any other code is taken as a character, e.g. 97 commits 'a', or 'A' while
                // shifted.
                String text = String.valueOf((char) primaryCode);
                getCurrentInputConnection().commitText(keyboardView.isShifted() ? text.toUpperCase() : text, 1);
                // One-shot shift: after a single shifted letter the keyboard drops back to lower
                // case unless caps lock is on.
                if (keyboardView.isShifted() && !mCapsLock) {
                    setShifted(false);
                }
        }
    }

    /**
     * Plays the theme's key sound while the sound is switched on and one is chosen.
     */
    private void playKeySound() {
        int sound = MainUtils.getPreferencesInt(this, "soundName", 0);
        if ("on".equals(MainUtils.getPreferencesString(this, "soundStatus", "off")) && sound != 0) {
            MediaPlayer player = MediaPlayer.create(this, sound);
            // Each tap makes its own player and releases it when the clip ends, so quick taps
            // overlap instead of waiting for each other.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /**
     * The remaining listener callbacks are required by OnKeyboardActionListener but do nothing;
     * every key reaches the app through onKey.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
