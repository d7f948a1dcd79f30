/*
 * Plain data holder: icon and title are fixed at construction, while viewType is not a constructor
 * argument and reads 0 until setViewType is called.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters;

/**
 * One entry of the main menu grid: its icon (a drawable id), its title and its view type.
 */
public class MainClassAdapter {
    private int icon;
    private String title;
    private int viewType;

    public MainClassAdapter(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
