/*
 * Builds a fixed sequence of 61 beads, reading the cross-prayer choice and the language folder
 * from preferences once, in the constructor. Each RosaryBead holds its position, group, place
 * within the group, image resource, a mutable progress counter and a Verse array. The verses take
 * their titles and contents from string resources and their audio paths from the language folder.
 * The constructor must set settings and audioBasePath before initializeBeads runs, because every
 * Verse built there reads them. Later preference changes are not seen until a new loader is built.
 */
package com.lanveren.coronilladm.model;

import android.content.Context;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.preferences.AppPreferences;

public class RosaryLoader
{
    private final Context context;
    private RosaryBead[] beads;

    private AppPreferences settings;
    private String audioBasePath;

    /**
     * group is 0 for the opening beads and the closing bead, and 1 to 5 for the five decades.
     * subIndex is 0 for each decade's leading bead and 1 to 10 for its small beads. count equals
     * the length of the verse array in every bead built here: 1, or 5 for the last bead.
     */
    public class RosaryBead
    {
        private final int count;
        private final int group;
        private final int subIndex;
        private final int index;
        private final int imageRes;
        /**
         * Starts at 0 and changes only through setProgress; this class never reads it.
         */
        private int progress = 0;
        private Verse[] prayers;

        RosaryBead(int index, int count, int group, int subIndex, Verse[] prayers, int imageRes)
        {
            this.index = index;
            this.count = count;
            this.group = group;
            this.subIndex = subIndex;
            this.prayers = prayers;
            this.imageRes = imageRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getVerseCount() {
            return count;
        }

        public int getBeadNumber() {
            return subIndex;
        }

        public int getDecade() {
            return group;
        }

        public int getPosition() {
            return index;
        }

        public int getProgress() {
            return progress;
        }

        public Verse[] getVerses() {
            return prayers;
        }

    }

    public RosaryLoader(Context context)
    {
        this.context = context;
        settings = new AppPreferences(context);
        settings.openMainPrefs();

        // Audio paths are relative to the stored language value: a value lang yields lang/ here,
        // and lang/002.mp3 for bead 1.
        audioBasePath = AppPreferences.getString(settings.getPreferences(),"pref_key_language_app")+"/";

        beads = initializeBeads();

    }

    private RosaryBead[] initializeBeads() {
        // Indices 0 to 4 open the sequence, 5 to 59 form five decades of eleven beads each (one
        // leading bead plus ten), and 60 closes it: 5 + 5×11 + 1 = 61.
        RosaryBead[] beads = new RosaryBead[61]; //the total number beads

        // The cross bead chooses between two contents by pref_key_sl_cruz. A value of 1 gives the
        // first content with 001_2.mp3; any other value gives the second content with 001_1.mp3.
        beads[0] = new RosaryBead(0,1,0,0,
                new Verse[] {
                        new Verse( context.getString(R.string.prayer_senal_cruz),
                                (AppPreferences.getInt(settings.getPreferences(),"pref_key_sl_cruz") == 1)?context.getString(R.string.prayer_senal_cruz_one_content):context.getString(R.string.prayer_senal_cruz_two_content),
                                (AppPreferences.getInt(settings.getPreferences(),"pref_key_sl_cruz") == 1)?audioBasePath + "001_2.mp3":audioBasePath + "001_1.mp3")
                },R.drawable.cruz1);

        beads[1] = new RosaryBead(1,1,0,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_187),context.getString(R.string.prayer_187_content),audioBasePath + "002.mp3")
                },R.drawable.cuerpo);

        beads[2] = new RosaryBead(2,1,0,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_padre_nuestro),context.getString(R.string.prayer_padre_nuestro_content),audioBasePath + "003.mp3")
                },R.drawable.cuerpo);

        // Bead 3 is the only opening bead with subIndex 1.
        beads[3] = new RosaryBead(3,1,0,1,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_ave_maria),context.getString(R.string.prayer_ave_maria_content),audioBasePath + "004.mp3")
                },R.drawable.cuerpo);

        beads[4] = new RosaryBead(4,1,0,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_sim_apol),context.getString(R.string.prayer_sim_apol_content),audioBasePath + "005.mp3")
                },R.drawable.cuerpo);

        // Each decade begins with a leading bead, at indices 5, 16, 27, 38 and 49. These use the
        // sangre image and 006.mp3, with subIndex 0 and group equal to the decade number.
        beads[5] = new RosaryBead(5,1,1,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_padre_eterno),context.getString(R.string.prayer_padre_eterno_content),audioBasePath + "006.mp3")
                },R.drawable.sangre);

        //cuenta pequeña del 1 al 10
        int j = 1;
        // j numbers the small beads 1 to 10 within a decade and is reset to 1 before each loop.
        // For example, index 6 gets subIndex 1 and index 15 gets 10.
        for(int i = 6; i < 16; i++){
            beads[i] = new RosaryBead(i,1,1,j++,
                    new Verse[] {
                            new Verse(context.getString(R.string.prayer_dolorosa_pasion),context.getString(R.string.prayer_dolorosa_pasion_content),audioBasePath + "007.mp3")
                    },R.drawable.cuerpo);
        }

        beads[16] = new RosaryBead(16,1,2,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_padre_eterno),context.getString(R.string.prayer_padre_eterno_content),audioBasePath + "006.mp3")
                },R.drawable.sangre);

        // Reset so the second decade numbers its beads 1 to 10 again, rather than 11 to 20.
        j = 1;
        for(int i = 17; i < 27; i++){
            beads[i] = new RosaryBead(i,1,2,j++,
                    new Verse[] {
                            new Verse(context.getString(R.string.prayer_dolorosa_pasion),context.getString(R.string.prayer_dolorosa_pasion_content),audioBasePath + "007.mp3")
                    },R.drawable.cuerpo);
        }

        beads[27] = new RosaryBead(27,1,3,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_padre_eterno),context.getString(R.string.prayer_padre_eterno_content),audioBasePath + "006.mp3")
                },R.drawable.sangre);

        j = 1;
        for(int i = 28; i < 38; i++){
            beads[i] = new RosaryBead(i,1,3,j++,
                    new Verse[] {
                            new Verse(context.getString(R.string.prayer_dolorosa_pasion),context.getString(R.string.prayer_dolorosa_pasion_content),audioBasePath + "007.mp3")
                    },R.drawable.cuerpo);
        }

        beads[38] = new RosaryBead(38,1,4,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_padre_eterno),context.getString(R.string.prayer_padre_eterno_content),audioBasePath + "006.mp3")
                },R.drawable.sangre);

        j = 1;
        for(int i = 39; i < 49; i++){
            beads[i] = new RosaryBead(i,1,4,j++,
                    new Verse[] {
                            new Verse(context.getString(R.string.prayer_dolorosa_pasion),context.getString(R.string.prayer_dolorosa_pasion_content),audioBasePath + "007.mp3")
                    },R.drawable.cuerpo);
        }

        beads[49] = new RosaryBead(49,1,5,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_padre_eterno),context.getString(R.string.prayer_padre_eterno_content),audioBasePath + "006.mp3")
                },R.drawable.sangre);

        j = 1;
        for(int i = 50; i < 60; i++){
            beads[i] = new RosaryBead(i,1,5,j++,
                    new Verse[] {
                            new Verse(context.getString(R.string.prayer_dolorosa_pasion),context.getString(R.string.prayer_dolorosa_pasion_content),audioBasePath + "007.mp3")
                    },R.drawable.cuerpo);
        }

        // The closing bead is the only one with count 5. It holds three identical prayer_doxologia
        // verses, then prayer_litany and prayer_950, played from 008, 009 and 010.
        beads[60] = new RosaryBead(60,5,0,0,
                new Verse[] {
                        new Verse(context.getString(R.string.prayer_doxologia),context.getString(R.string.prayer_doxologia_content),audioBasePath + "008.mp3"),
                        new Verse(context.getString(R.string.prayer_doxologia),context.getString(R.string.prayer_doxologia_content),audioBasePath + "008.mp3"),
                        new Verse(context.getString(R.string.prayer_doxologia),context.getString(R.string.prayer_doxologia_content),audioBasePath + "008.mp3"),
                        new Verse(context.getString(R.string.prayer_litany),context.getString(R.string.prayer_litany_content),audioBasePath + "009.mp3"),
                        new Verse(context.getString(R.string.prayer_950),context.getString(R.string.prayer_950_content),audioBasePath + "010.mp3")
                },R.drawable.milagrosa1);

        return beads;

    }

    /**
     * Returns the internal array itself, so setProgress calls made through it change the loader's
     * own beads.
     */
    public RosaryBead[] getBeads()
    {
        return beads;
    }
}
