/*
 * One theme as it travels from the creator to the preview and to the saved list. Gson writes its
 * fields by name into preferences through MainUtils, so renaming a field changes the stored JSON
 * key, and a list saved earlier then loses that value when read back. Only selected can change
 * after construction.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel;

/**
 * One saved keyboard theme. keyboardColorCode is a colour resource id, keyboardBgImage a drawable
 * id, keyBgColor a resolved colour and bitmapback a Base64 picture that wins over the drawable.
 */
public class American_keyboard_model {
    /**
     * Not a constructor argument, so a new theme starts false; save() copies it from the theme it
     * replaces when editing.
     */
    private boolean selected;
    private String isColor;
    private int keyboardColorCode;
    private int keyboardBgImage;
    private int keyBgColor;
    /**
     * Radius, stroke and opacity hold the creator's option strings, e.g. "18", "2" and "255".
     */
    private String keyRadius;
    private String keyStroke;
    private String keyOpacity;
    private String fontColor;
    private String fontName;
    /**
     * "on" or "off"; soundName holds a raw resource id, where 0 means no sound and the keyboard
     * plays nothing.
     */
    private String soundStatus;
    private int soundName;
    /**
     * Indices of the buttons picked in the creator; selecttextwallpaper and selview are carried
     * through unchanged.
     */
    private int selectwallpaper;
    private int selecttextwallpaper;
    private int selectcolor;
    private int selview;
    private String bitmapback;

    /**
     * Arguments are positional and many share a type, so swapping two ints or two strings in a
     * caller still compiles; currentTheme must follow this exact order.
     */
    public American_keyboard_model(String isColor, int keyboardColorCode, int keyboardBgImage, int keyBgColor,
                                   String keyRadius, String keyStroke, String keyOpacity, String fontColor,
                                   String fontName, String soundStatus, int soundName, int selectwallpaper,
                                   int selecttextwallpaper, int selectcolor, int selview, String bitmapback) {
        this.isColor = isColor;
        this.keyboardColorCode = keyboardColorCode;
        this.keyboardBgImage = keyboardBgImage;
        this.keyBgColor = keyBgColor;
        this.keyRadius = keyRadius;
        this.keyStroke = keyStroke;
        this.keyOpacity = keyOpacity;
        this.fontColor = fontColor;
        this.fontName = fontName;
        this.soundStatus = soundStatus;
        this.soundName = soundName;
        this.selectwallpaper = selectwallpaper;
        this.selecttextwallpaper = selecttextwallpaper;
        this.selectcolor = selectcolor;
        this.selview = selview;
        this.bitmapback = bitmapback;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIsColor() {
        return isColor;
    }

    public int getKeyboardColorCode() {
        return keyboardColorCode;
    }

    public int getKeyboardBgImage() {
        return keyboardBgImage;
    }

    public int getKeyBgColor() {
        return keyBgColor;
    }

    public String getKeyRadius() {
        return keyRadius;
    }

    public String getKeyStroke() {
        return keyStroke;
    }

    public String getKeyOpacity() {
        return keyOpacity;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontName() {
        return fontName;
    }

    public String getSoundStatus() {
        return soundStatus;
    }

    public int getSoundName() {
        return soundName;
    }

    public int getSelectwallpaper() {
        return selectwallpaper;
    }

    public int getSelecttextwallpaper() {
        return selecttextwallpaper;
    }

    public int getSelectcolor() {
        return selectcolor;
    }

    public int getSelview() {
        return selview;
    }

    public String getBitmapback() {
        return bitmapback;
    }
}
