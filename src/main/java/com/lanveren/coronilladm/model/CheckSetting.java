package com.lanveren.coronilladm.model;

/**
 * A settings row with an option dialog: its label and the preference key it stores under.
 */
public class CheckSetting {

    private final String title;
    private final String prefKey;

    public CheckSetting(String title, String prefKey) {
        this.title = title;
        this.prefKey = prefKey;
    }

    public String getTitle() {
        return title;
    }

    public String getPrefKey() {
        return prefKey;
    }
}
