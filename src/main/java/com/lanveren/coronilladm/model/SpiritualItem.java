package com.lanveren.coronilladm.model;

/**
 * A spiritual work of mercy; the same icon, title and detail text as CorporalItem.
 */
public class SpiritualItem extends CorporalItem {

    public SpiritualItem(int iconRes, String title, String content) {
        super(iconRes, title, content);
    }
}
