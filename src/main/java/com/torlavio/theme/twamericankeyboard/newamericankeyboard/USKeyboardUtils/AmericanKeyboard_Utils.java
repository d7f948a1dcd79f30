/*
 * Static flags shared between the input method service, which writes shifted and englishCharacter
 * whenever layout or shift changes, and the keyboard view, which reads them.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils;

/**
 * State of the keyboard that its view reads when drawing labels.
 */
public class AmericanKeyboard_Utils {
    /** True while the keyboard is shifted or caps-locked. */
    public static boolean shifted = false;
    public static boolean editorisOpen = false;
    /** True while the letters layout is shown, false on the symbols. */
    public static boolean englishCharacter = true;

    public static boolean isEnglishCharacter() {
        return englishCharacter;
    }
}
