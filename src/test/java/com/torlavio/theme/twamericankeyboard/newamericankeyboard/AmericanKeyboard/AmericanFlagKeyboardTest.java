/*
 * Robolectric tests that drive AmericanFlagKeyboard as a real input method. bind() attaches it to
 * an EditText on AmericanTestingKeyboard, and type() injects touch events at the centres of keys
 * on the layout currently shown. Assertions check the field's text, the static shift and layout
 * flags, drawn pixels, created media players and started activities. Theme values go into
 * preferences before drawKeyboard, because onStartInputView reads them only when called.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.AmericanTestingKeyboard;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.CreatedKeyboardsTest;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.MainActivity;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.MainClass;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AmericanKeyboard_Utils;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AmericanFlagKeyboardTest {
    private AmericanFlagKeyboard ime;
    private EditText field;
    private View inputView;
    private American_KeyboardView keyboardView;
    private EditorInfo info;

    /** Binds the keyboard to the test screen's field as Android does, its input view in the screen's window. */
    @Before
    public void bind() {
        // Gives the screen window focus before the field asks for it.
        AmericanTestingKeyboard screen = Robolectric.buildActivity(AmericanTestingKeyboard.class).setup().windowFocusChanged(true).get();
        field = screen.findViewById(R.id.testText);
        field.requestFocus();
        ime = Robolectric.setupService(AmericanFlagKeyboard.class);
        // Built directly rather than through the input method window; adding it to the screen lets
        // it be measured, laid out and receive touches like a shown keyboard.
        inputView = ime.onCreateInputView();
        screen.addContentView(inputView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        keyboardView = inputView.findViewById(R.id.keyboardView);
        // The same EditorInfo later goes to onStartInputView; startInput below gives the keyboard
        // the field's own input connection, so commitText and deleteSurroundingText change the
        // field's text.
        info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
    }

    /** Touches each key's centre as a finger does: ^ shift, < delete, # symbols. */
    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Any other character is its own code, e.g. 'h' is 104, space 32 and '\n' 10, the
            // Enter case in onKey; the key must exist on the layout shown at that moment.
            Keyboard.Key key = key(c == '^' ? Keyboard.KEYCODE_SHIFT : c == '<' ? Keyboard.KEYCODE_DELETE : c == '#' ? Keyboard.KEYCODE_MODE_CHANGE : c);
            // Key coordinates are relative to the view's content, so padding is added; a key at x
            // 0 with width 100 and no padding is touched at 50.
            float x = key.x + key.width / 2f + keyboardView.getPaddingLeft();
            float y = key.y + key.height / 2f + keyboardView.getPaddingTop();
            long down = SystemClock.uptimeMillis();
            // DOWN and UP share one down time, and the looper is drained after each so
            // KeyboardView's queued messages run before the next key.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                keyboardView.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // codes[0] is the key's primary code; the first matching key is used.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void typesAndDeletesIntoTheField() {
        ime.onStartInputView(info, false);
        // Trace: ^ shifts, h gives "H" and shift drops, then i and space; # switches to symbols, 4
        // and 2 are typed, < deletes the 2 and \n adds a newline, giving "Hi 4\n".
        type("^hi #42<\n");
        assertEquals("Hi 4\n", field.getText().toString());
    }

    @Test
    public void shiftGoesShiftedThenCapsLockThenOff() {
        type("^ab");
        assertEquals("Ab", field.getText().toString());
        // A second shift after the one-shot shift has dropped starts the cycle again at shifted,
        // not caps lock.
        type("^");
        assertTrue(AmericanKeyboard_Utils.shifted);
        assertFalse(AmericanFlagKeyboard.mCapsLock);
        // Shift while shifted enters caps lock, so both c and d come out upper case.
        type("^cd");
        assertTrue(AmericanFlagKeyboard.mCapsLock);
        assertTrue(AmericanKeyboard_Utils.shifted);
        // The third press turns everything off, so e stays lower case.
        type("^e");
        assertEquals("AbCDe", field.getText().toString());
        assertFalse(AmericanFlagKeyboard.mCapsLock);
        assertFalse(AmericanKeyboard_Utils.shifted);
    }

    @Test
    public void symbolsLayoutTypesADigitAndSwitchesBack() {
        type("#");
        assertFalse(AmericanKeyboard_Utils.isEnglishCharacter());
        // 1 is typed on the symbols layout, then # returns to letters, which sets englishCharacter
        // back to true.
        type("1#");
        assertTrue(AmericanKeyboard_Utils.isEnglishCharacter());
        type("q");
        assertEquals("1q", field.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheAppliedThemeBackgroundAndKeyColour() {
        // A colour theme with a magenta key fill, square corners and a one-pixel stroke.
        MainUtils.setPreferencesString(ime, "isColor", "yes");
        MainUtils.setPreferencesInt(ime, "keyboardColorCode", R.color.five);
        MainUtils.setPreferencesInt(ime, "keyBgColor", 0xFFFF00FF);
        MainUtils.setPreferencesString(ime, "keyRadius", "0");
        MainUtils.setPreferencesString(ime, "keyStroke", "1");
        Keyboard.Key q = key('q');
        Bitmap drawn = drawKeyboard();
        // The test expects the background colour one pixel in from the key's corner and the key
        // fill eight pixels in.
        assertEquals(ime.getResources().getColor(R.color.five), drawn.getPixel(q.x + 1, q.y + 1));
        assertEquals(0xFFFF00FF, drawn.getPixel(q.x + 8, q.y + 8));

        // A Base64 picture now wins although isColor is still "yes", so the green picture shows
        // where colour five did.
        MainUtils.setPreferencesString(ime, "keyboardbitmapback", Base64.encodeToString(CreatedKeyboardsTest.greenPng(20, 10), Base64.DEFAULT));
        assertEquals(Color.GREEN, drawKeyboard().getPixel(q.x + 1, q.y + 1));
    }

    /** Shows the keyboard and draws it as the screen would. */
    private Bitmap drawKeyboard() {
        ime.onStartInputView(info, false);
        // Exactly 1000 wide and an unspecified height, so the keyboard takes its natural height.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(), Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void keySoundPlaysOnlyWhileSoundIsOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 40 ms duration so MediaPlayer.create succeeds, and each
        // created player's shadow is collected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainUtils.setPreferencesInt(ime, "soundName", R.raw.balloon_snap);
        MainUtils.setPreferencesString(ime, "soundStatus", "off");
        type("a");
        // With the sound off no player is created at all.
        assertEquals(0, players.size());
        MainUtils.setPreferencesString(ime, "soundStatus", "on");
        type("b");
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void longPressOnSpaceOpensTheLanguageChoice() {
        // Space has code 32; a long press on it is expected to start MainActivity with isLanguage
        // and to set isLongPress.
        assertTrue(keyboardView.onLongPress(key(32)));
        Intent started = shadowOf(ime).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isLanguage", false));
        assertTrue(AmericanFlagKeyboard.isLongPress);
    }

    @Test
    public void longPressOnHideOpensTheMenu() {
        // Long-pressing the hide key is expected to open MainClass; NEW_TASK is required because
        // the start comes from a service context.
        assertTrue(keyboardView.onLongPress(key(Keyboard.KEYCODE_CANCEL)));
        Intent started = shadowOf(ime).getNextStartedActivity();
        assertEquals(MainClass.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
