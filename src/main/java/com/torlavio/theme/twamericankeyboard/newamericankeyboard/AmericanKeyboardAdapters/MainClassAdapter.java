package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters;

/**
 * One entry of the main menu grid: its icon (genre, a drawable id), its title and its view type.
 */
public class MainClassAdapter {
    private int genre;
    private String title;
    private int viewType;

    public MainClassAdapter(int genre, String title) {
        this.genre = genre;
        this.title = title;
    }

    public int getGenre() {
        return genre;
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
