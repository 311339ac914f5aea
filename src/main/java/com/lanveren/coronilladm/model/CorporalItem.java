package com.lanveren.coronilladm.model;

/**
 * A work of mercy: its icon, its title and its detail text.
 */
public class CorporalItem {

    private final int iconRes;
    private final String title;
    private final String content;

    public CorporalItem(int iconRes, String title, String content) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
