package com.lanveren.coronilladm;

import android.view.View;

import com.lanveren.coronilladm.preferences.AppPreferences;

class RateCancelClickListener implements View.OnClickListener {
        private final NavegationDrawerCoronilla activity;
        /** Preferencias con la cantidad de lanzamientos de la applicacion y fecha de instalación. */
        private final AppPreferences preferences;

        /**
         * Constructor.
         * @param mainActivity activity principal.
         * @param appPreferences preferencias de la aplicación.
         */
        RateCancelClickListener(NavegationDrawerCoronilla mainActivity, AppPreferences appPreferences){
            activity = mainActivity;
            preferences = appPreferences;
        }
        @Override
        public void onClick(View v) {
            // Zeroes the launch count and first-launch date so the counting for the next prompt
            // starts over. The "don't rate again" flag is left unchanged.
            AppPreferences.putLong(preferences.getPreferences(),
                    "pref_key_count_launch_app", 0L);
            AppPreferences.putLong(preferences.getPreferences(),
                    "pref_key_date_first_launch_app", 0L);
            activity.rateDialog.dismiss();
        }
    }
