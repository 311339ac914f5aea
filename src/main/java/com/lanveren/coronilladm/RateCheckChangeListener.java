/*
 * Writes the rating checkbox's state to the pref_key_dont_rate_again flag on every change, through
 * the shared AppPreferences.
 */
package com.lanveren.coronilladm;

import android.widget.CompoundButton;

import com.lanveren.coronilladm.preferences.AppPreferences;

/** Si no se va a volver a mostrar la alerta. */
class RateCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        final NavegationDrawerCoronilla activity;
        final AppPreferences preferences;

        RateCheckChangeListener(NavegationDrawerCoronilla activity, AppPreferences preferences) {
            this.activity = activity;
            this.preferences = preferences;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches store isChecked itself, so the flag always matches the box;
            // showRateDialog presets the box from this same key, so the box shows the last choice.
            if(isChecked){
                AppPreferences.putBoolean(preferences.getPreferences(),
                        "pref_key_dont_rate_again", true);
            }else{
                AppPreferences.putBoolean(preferences.getPreferences(),
                        "pref_key_dont_rate_again", false);
            }
        }
    }
