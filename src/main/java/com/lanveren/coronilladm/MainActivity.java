/*
 * Launcher entry that starts Crashlytics through Fabric, then forwards to either the first-run
 * language screen or the drawer screen. It finishes itself so it never stays in the back stack.
 */
package com.lanveren.coronilladm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.lanveren.coronilladm.preferences.AppPreferences;
import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity {

    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this);
        prefs.openMainPrefs();

        //Crashlytics setup
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        builder.debuggable(false);
        Fabric.with(builder.build());

        // Only the key's presence is tested, not its value; ChooseLanguageActivity writes it once
        // the user confirms.
        if (!prefs.getPreferences().contains("pref_key_settings_init")) {
            startActivity(new Intent(this, ChooseLanguageActivity.class));
        } else {
            startActivity(new Intent(this, NavegationDrawerCoronilla.class));
        }
        finish();
    }
}
