package com.lanveren.coronilladm.model;

/**
 * The settings row that opens the language picker; the same label and key pair as CheckSetting.
 */
public class LanguageSetting extends CheckSetting {

    public LanguageSetting(String title, String prefKey) {
        super(title, prefKey);
    }
}
