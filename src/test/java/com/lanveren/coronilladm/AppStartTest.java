/*
 * Checks MainActivity's start-up routing against the app's default shared preferences file. On a
 * fresh start the defaults must already exist, the language picker is started, and MainActivity
 * finishes. Once the settings-initialised flag is true, the drawer screen is started instead.
 */
package com.lanveren.coronilladm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Same file name as the app's default preferences, so the tests read and write what the app
     * uses.
     */
    private static SharedPreferences mainPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.lanveren.coronilladm_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Throws NullPointerException if the activity started nothing.
     */
    private static String startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartWritesDefaultsAndOpensTheLanguagePicker() {
        SharedPreferences prefs = mainPrefs();
        // These defaults are asserted before MainActivity is built, so they must be written during
        // application start-up.
        assertEquals("15:00", prefs.getString("pref_key_alarm_time", ""));
        assertTrue(prefs.getBoolean("pref_key_audio", false));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ChooseLanguageActivity.class.getName(), startedBy(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartsOpenTheSideMenuScreen() {
        // commit() writes synchronously, so the flag is in place before MainActivity reads it.
        mainPrefs().edit().putBoolean("pref_key_settings_init", true).commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NavegationDrawerCoronilla.class.getName(), startedBy(main));
    }
}
