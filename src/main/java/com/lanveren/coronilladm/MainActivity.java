package com.lanveren.coronilladm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import c.a.a.a.f;
import com.lanveren.coronilladm.preferences.AppPreferences;

public class MainActivity extends Activity {

    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this);
        prefs.openMainPrefs();

        //Crashlytics setup
        f.a_2 builder = new f.a_2(this);
        builder.a(new c.a.a.a.m[]{new com.crashlytics.android.a_2()});
        builder.a(false);
        f.c(builder.a());

        // Only the key's presence matters, not its value. The first-run language picker writes it.
        if (!prefs.getPreferences().contains("pref_key_settings_init")) {
            startActivity(new Intent(this, ChooseLanguageActivity.class));
        } else {
            startActivity(new Intent(this, NavegationDrawerCoronilla.class));
        }
        // Finishing means back never returns to this routing screen.
        finish();
    }
}
