/*
 * Keeps the "pref_key_dont_rate_again" preference equal to a check box's state: each time the box
 * changes, the new checked value is written through AppPreferences.
 */
package com.lanveren.coronilladm.about;

import android.widget.CompoundButton;

import com.lanveren.coronilladm.preferences.AppPreferences;

class RateCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AboutFragment owner;
    final AppPreferences prefsHelper;
    RateCheckChangeListener(AboutFragment owner, AppPreferences prefsHelper) {
        this.owner = owner;
        this.prefsHelper = prefsHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches write the same key through the static helper on prefsHelper's
        // SharedPreferences; only the stored value differs, true when checked and false when
        // unchecked.
        if (isChecked) {
            AppPreferences.putBoolean(this.prefsHelper.getPreferences(), "pref_key_dont_rate_again", true);
        } else {
            AppPreferences.putBoolean(this.prefsHelper.getPreferences(), "pref_key_dont_rate_again", false);
        }
    }
}
