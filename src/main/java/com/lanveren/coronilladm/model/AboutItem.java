package com.lanveren.coronilladm.model;

/**
 * A row of the about screen: its text and its image.
 */
public class AboutItem {

    private final String text;
    private final int imageResId;

    public AboutItem(String text, int imageResId) {
        this.text = text;
        this.imageResId = imageResId;
    }

    public String getText() {
        return text;
    }

    public int getImageResId() {
        return imageResId;
    }
}
