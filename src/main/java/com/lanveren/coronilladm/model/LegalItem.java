package com.lanveren.coronilladm.model;

/**
 * A card of the legal dialog: its title, its text and the title's background colour.
 */
public class LegalItem {

    private final String title;
    private final String subtitle;
    private final int color;

    public LegalItem(String title, String subtitle, int color) {
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getColor() {
        return color;
    }
}
