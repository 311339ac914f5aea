package com.lanveren.coronilladm.model;

/**
 * One verse said on a bead: its title, its text (HTML) and the asset path of its audio.
 */
public class Verse {

    private final String title;
    private final String text;
    private final String audioPath;

    public Verse(String title, String text, String audioPath) {
        this.title = title;
        this.text = text;
        this.audioPath = audioPath;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAudioPath() {
        return audioPath;
    }
}
