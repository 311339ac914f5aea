/*
 * Immutable value holder for one card: a title, a subtitle and a drawable resource id, each set
 * once in the constructor and returned unchanged by its getter.
 */
package com.lanveren.coronilladm.model;

/**
 * A card of the other-apps dialog.
 */
public class OtherAppItem {

    private final String title;
    private final String subtitle;
    private final int iconRes;

    public OtherAppItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }
}
