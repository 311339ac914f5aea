/*
 * Serializable holder for one string, set at construction and never changed afterward.
 */
package com.lanveren.coronilladm.model;

import java.io.Serializable;

public class NamedText implements Serializable {

    private String text;

    public NamedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
