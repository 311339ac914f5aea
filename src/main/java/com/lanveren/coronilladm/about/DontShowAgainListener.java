/*
 * Writes the current checkbox state into the given preferences under the intro-dialog key, then
 * dismisses the fragment's current dialog.
 */
package com.lanveren.coronilladm.about;

import android.view.View;
import android.widget.CheckBox;

import com.lanveren.coronilladm.preferences.AppPreferences;

/**
 * OK button of the intro dialog: stores whether it should stay hidden, then closes it.
 */
class DontShowAgainListener implements View.OnClickListener {
    final ModePrayingFragment fragment;
    final CheckBox checkBox;
    final AppPreferences prefs;

    DontShowAgainListener(ModePrayingFragment fragment, CheckBox checkBox, AppPreferences prefs) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view) {
        // The box is read at click time, so unticking it before pressing OK stores false; the
        // write happens before the dismiss.
        AppPreferences.putBoolean(prefs.getPreferences(), "pref_key_dont_msg_modepraying_again",
                checkBox.isChecked());
        fragment.dialog.dismiss();
    }
}
