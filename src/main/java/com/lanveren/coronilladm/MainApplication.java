/*
 * Application setup that writes default preferences when no preference file exists yet. It then
 * wraps the base context with a supported language chosen from the device's default locale.
 */
package com.lanveren.coronilladm;

import android.app.Application;
import android.content.Context;

import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.preferences.AppPreferences;

import java.util.Locale;

public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        AppPreferences prefs = new AppPreferences(base);
        if (!prefs.hasPrefsFile()) {
            prefs.resetDefaults();
        }
        super.attachBaseContext(
                LocaleHelper.applySupportedLanguage(base, Locale.getDefault().getLanguage()));
    }
}
