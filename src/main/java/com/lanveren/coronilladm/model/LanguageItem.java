package com.lanveren.coronilladm.model;

/**
 * A language of the pickers: its flag, its shown name and its ISO 639 code.
 */
public class LanguageItem {

    private final int flagResId;
    private final String name;
    private final String languageCode;

    public LanguageItem(int flagResId, String name, String languageCode) {
        this.flagResId = flagResId;
        this.name = name;
        this.languageCode = languageCode;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public String getName() {
        return name;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
