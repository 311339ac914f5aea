package com.lanveren.coronilladm.model;

/**
 * A row of the bead list: the section it jumps to, its label and its icon.
 */
public class CounterItem {

    private final int sectionIndex;
    private final String title;
    private final int iconRes;

    public CounterItem(int sectionIndex, int verseIndex, String title, int iconRes) {
        this.sectionIndex = sectionIndex;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
