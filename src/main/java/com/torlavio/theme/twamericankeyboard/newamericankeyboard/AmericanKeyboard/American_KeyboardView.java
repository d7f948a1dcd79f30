/*
 * A KeyboardView subclass that repaints every key itself after the base class draws. It reads user
 * preferences through MainUtils on every frame: key color, opacity, corner radius, stroke style,
 * font color and typeface. It overlays tinted icons for shift, caps lock, delete and enter, and
 * shows the current language name on the space bar. Long-pressing space opens MainActivity with an
 * "isLanguage" extra. Label case and the shift icon depend on static state in
 * AmericanKeyboard_Utils and AmericanFlagKeyboard, so that state must be updated before the view
 * is invalidated.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodSubtype;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities.MainActivity;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.AmericanKeyboard_Utils;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import java.util.List;

public class American_KeyboardView extends KeyboardView {
    static final int KEYCODE_LANGUAGE_SWITCH = -101;
    /**
     * Sent to the action listener as a key code when a labelled cancel key is long-pressed.
     * Negative values keep it apart from character codes.
     */
    static final int KEYCODE_OPTIONS = -100;
    private List<Keyboard.Key> keys;
    private Context context;
    /**
     * Icons are loaded once in the constructor and reused on every draw. Their color filter and
     * bounds are overwritten each time they are drawn.
     */
    Drawable npdSpace;
    Drawable npdShiftOff, npdShiftOn;
    Drawable npdDelete;
    Drawable npdDone;
    Drawable npdCapsLock;
    /**
     * Both backgrounds are rebuilt for every key on every frame, so these fields only hold the
     * last key's drawables.
     */
    private GradientDrawable keyBackground, pressedKeyBackground;
    public Paint newpaint;

    public American_KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        newpaint = new Paint();
        npdShiftOff = context.getResources().getDrawable(R.drawable.ic_shift_off);
        npdShiftOn = context.getResources().getDrawable(R.drawable.ic_shift_on);
        npdSpace = context.getResources().getDrawable(R.drawable.space_bg);
        npdDelete = context.getResources().getDrawable(R.drawable.ic_backspace);
        npdDone = context.getResources().getDrawable(R.drawable.ic_enter_new);
        npdCapsLock = context.getResources().getDrawable(R.drawable.ic_shift_double_on);
    }

    /**
     * The context is not guaranteed to be an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
     * start the activity. setFlags replaces any existing flags, so it must come before the
     * addFlags calls or it would erase them.
     */
    public void languageSelection() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("isLanguage", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

    }

    /**
     * Space (code 32) is checked first, so it opens language selection whether or not it has a
     * label, and marks the long press on AmericanFlagKeyboard. Keys with a null label return
     * false, which shows no popup. A labelled key with another code falls back to the default
     * popup behavior.
     */
    protected boolean onLongPress(Keyboard.Key popupKey) {

        if (popupKey.codes[0] == 32) {
            AmericanFlagKeyboard.isLongPress = true;
            languageSelection();
            return true;
        }
        if (popupKey.label != null) {
            // Keyboard.KEYCODE_CANCEL is -3. Here the long press is turned into a KEYCODE_OPTIONS
            // key event instead of a popup.
            if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
                getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
                return true;
            }
            return super.onLongPress(popupKey);
        } else {
            return false;
        }

    }

    void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
    }

    /**
     * Any exception thrown by the base touch handling is printed and swallowed, and the event is
     * reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The default keyboard is drawn first, so the custom backgrounds, icons and labels below
        // are painted over it.
        super.onDraw(canvas);
        keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // The same preference color is used for both gradient stops, so the fill is solid.
            // R.color.eight is used when "keyBgColor" is unset.
            pressedKeyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{MainUtils.getPreferencesInt(context, "keyBgColor", getResources().getColor(R.color.eight)), MainUtils.getPreferencesInt(context, "keyBgColor", getResources().getColor(R.color.eight))});
            keyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{MainUtils.getPreferencesInt(context, "keyBgColor", getResources().getColor(R.color.eight)), MainUtils.getPreferencesInt(context, "keyBgColor", getResources().getColor(R.color.eight))});

            // Opacity is stored as a string. Integer.parseInt throws NumberFormatException on
            // non-numeric text, and setAlpha expects 0 to 255.
            pressedKeyBackground.setAlpha(Integer.parseInt(MainUtils.getPreferencesString(context, "keyOpacity", "255")));
            keyBackground.setAlpha(Integer.parseInt(MainUtils.getPreferencesString(context, "keyOpacity", "255")));
            pressedKeyBackground.setCornerRadius(Float.parseFloat(MainUtils.getPreferencesString(context, "keyRadius", "18")));
            keyBackground.setCornerRadius(Float.parseFloat(MainUtils.getPreferencesString(context, "keyRadius", "18")));

            // Only the values "1" to "5" set a stroke. Any other value leaves the freshly built
            // drawables without a stroke. Case "1" sets a width of 0.
            switch (MainUtils.getPreferencesString(context, "keyStroke", "2")) {
                case "1":
                    pressedKeyBackground.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                    keyBackground.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                    break;
                case "2":
                    pressedKeyBackground.setStroke(2, Color.WHITE);
                    keyBackground.setStroke(2, Color.WHITE);
                    break;
                case "3":
                    pressedKeyBackground.setStroke(2, Color.BLACK);
                    keyBackground.setStroke(2, Color.BLACK);
                    break;
                case "4":
                    pressedKeyBackground.setStroke(4, Color.BLACK);
                    keyBackground.setStroke(4, Color.BLACK);
                    break;
                case "5":
                    pressedKeyBackground.setStroke(3, Color.GRAY);
                    keyBackground.setStroke(3, Color.GRAY);
                    break;

            }
            // A 5 px inset on each side leaves gaps between keys. For example, a key at x=0 with
            // width 100 gets horizontal bounds 5 to 95.
            pressedKeyBackground.setBounds(key.x + 5, key.y + 5, key.x + key.width - 5, key.y + key.height - 5);
            keyBackground.setBounds(key.x + 5, key.y + 5, key.x + key.width - 5, key.y + key.height - 5);

            // The key's pressed flag from the base class picks which of the two backgrounds is
            // drawn.
            if (key.pressed) {
                pressedKeyBackground.draw(canvas);
            } else {
                keyBackground.draw(canvas);
            }
            // Each code listed from 3300 down to 750 falls through to the same block, which draws
            // the shift-on icon.
            switch (key.codes[0]) {

                case 3300:

                case 657:

                case 850:

                case 990:

                case -1170:

                case -1150:

                case -1140:

                case -1130:

                case -1120:

                case -1110:

                case -1100:

                case -1090:

                case -1080:

                case -1060:

                case 750:
                    // Color.parseColor throws IllegalArgumentException on an unrecognised string.
                    // The icon is inset 30 px: a key at x=0 with width 100 gets icon bounds 30 to
                    // 70.
                    npdShiftOn.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                    npdShiftOn.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                    npdShiftOn.draw(canvas);
                    break;

                // These codes fall through to the shift-off icon block at case 900.
                case 600:

                case -1160:

                case -1070:

                case 700:

                case 3000:

                case 900:
                    npdShiftOff.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                    npdShiftOff.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                    npdShiftOff.draw(canvas);
                    break;
                // Keyboard.KEYCODE_DELETE is -5.
                case Keyboard.KEYCODE_DELETE:
                    npdDelete.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                    npdDelete.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                    npdDelete.draw(canvas);
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    // Caps lock takes precedence over the keyboard's shifted state. Its icon uses
                    // a wider 40 px horizontal inset.
                    if (AmericanFlagKeyboard.mCapsLock) {
                        npdCapsLock.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                        npdCapsLock.setBounds(key.x + 40, key.y + 30, key.x + key.width - 40, key.y + key.height - 30);
                        npdCapsLock.draw(canvas);
                        break;
                    } else if (!getKeyboard().isShifted()) {
                        npdShiftOff.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                        npdShiftOff.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                        npdShiftOff.draw(canvas);
                        break;
                    } else {
                        npdShiftOn.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                        npdShiftOn.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                        npdShiftOn.draw(canvas);
                        break;
                    }
                // Code 10 is newline, so the enter key gets the enter icon with a 40 px horizontal
                // inset.
                case 10:
                    npdDone.setColorFilter(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
                    npdDone.setBounds(key.x + 40, key.y + 30, key.x + key.width - 40, key.y + key.height - 30);
                    npdDone.draw(canvas);
                    break;

                case 32:

                    // With "keyOpacity" at "0", the key background is invisible, so a separate
                    // space background is drawn, inset 20 px vertically. The default here is
                    // empty, so no background is drawn when the preference is unset.
                    if (MainUtils.getPreferencesString(context, "keyOpacity", "").equals("0")) {
                        npdSpace.setBounds(key.x + 5, key.y + 20, key.x + key.width - 5, key.y + key.height - 20);
                        npdSpace.draw(canvas);
                    }

                    // The "selectlanguage" preference indexes switchLangArr. An index outside the
                    // array throws ArrayIndexOutOfBoundsException. The text is always white at 15
                    // times the display density.
                    String curLang = getResources().getStringArray(R.array.switchLangArr)[MainUtils.getPreferencesInt(context, "selectlanguage", 0)];
                    newpaint.setTextSize(getResources().getDisplayMetrics().density * 15.0f);
                    newpaint.setTypeface(Typeface.DEFAULT);
                    newpaint.setTextAlign(Paint.Align.CENTER);
                    newpaint.setColor(Color.WHITE);
                    // The baseline sits just past the key's middle. For example, y=0 and height
                    // 180 give 180/1.8 = 100, plus the text_top_margin dimension truncated to an
                    // int.
                    canvas.drawText(curLang, key.x + key.width / 2, (float) (key.y + key.height / 1.8 + (int) getResources().getDimension(R.dimen.text_top_margin)), newpaint);

                    break;
                default:

                    // Keys without a label and without one of the codes above get only their
                    // background.
                    if (key.label != null) {
                        newpaint.setTextSize(getResources().getDisplayMetrics().density * 25.0f);
                        newpaint.setTypeface(Typeface.DEFAULT);
                        String label;

                        // The label is upper-cased only when the shared shift flag is set, the
                        // character is English and editorisOpen is false. Otherwise it is drawn
                        // exactly as stored.
                        if (AmericanKeyboard_Utils.shifted && AmericanKeyboard_Utils.isEnglishCharacter()) {
                            label = AmericanKeyboard_Utils.editorisOpen ? key.label.toString() : key.label.toString().toUpperCase();
                        } else {
                            label = key.label.toString();
                        }
                        newpaint.setTextAlign(Paint.Align.CENTER);
                        newpaint.setColor(Color.parseColor(MainUtils.getPreferencesString(context, "fontColor", "#FFFFFF")));
                        // "fontName" is an asset path. If loading it fails, the exception is
                        // ignored and the DEFAULT typeface set above stays in use.
                        if (!MainUtils.getPreferencesString(context, "fontName", "").isEmpty()) {
                            try {
                                newpaint.setTypeface(Typeface.createFromAsset(context.getAssets(), MainUtils.getPreferencesString(context, "fontName", "")));
                            } catch (Exception e) {
                            }
                        }

                        // key.width / 2 is integer division: a width of 105 centers the text at x
                        // + 52. Dividing the height by 1.6 places labels lower than the space bar
                        // text.
                        canvas.drawText(label, key.x + key.width / 2, (float) (key.y + key.height / 1.6 + (int) getResources().getDimension(R.dimen.text_top_margin)), newpaint);
                        break;
                    } else {
                        break;
                    }
            }
        }
    }
}
