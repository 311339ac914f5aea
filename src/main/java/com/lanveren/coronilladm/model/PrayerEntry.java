/*
 * Serializable pair of a title and a content string, both fixed at construction because the class
 * has getters and no setters.
 */
package com.lanveren.coronilladm.model;

import java.io.Serializable;

public class PrayerEntry implements Serializable {

    private String title;
    private String content;

    public PrayerEntry(String title, String content)
    {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
