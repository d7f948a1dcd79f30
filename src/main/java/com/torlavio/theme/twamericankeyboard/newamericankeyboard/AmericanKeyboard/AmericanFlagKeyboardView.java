/*
 * A Keyboard subclass that adds nothing and only passes the context and XML layout id to
 * Keyboard's constructor.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A layout of the keyboard, read from one of the res/xml keyboard files.
 */
public class AmericanFlagKeyboardView extends Keyboard {
    public AmericanFlagKeyboardView(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
