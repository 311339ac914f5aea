/*
 * Saves a plain settings switch's new state as a boolean under the item's preference key in the
 * adapter's shared preferences. Unlike the alarm switch, it starts or stops nothing else.
 */
package com.lanveren.coronilladm.adapter;

import android.widget.CompoundButton;

import com.lanveren.coronilladm.model.SwitchSettingItem;
import com.lanveren.coronilladm.preferences.AppPreferences;

class SwitchPreferenceListener implements CompoundButton.OnCheckedChangeListener {
    private final SwitchSettingItem item;
    private final SettingsAdapter adapter;

    SwitchPreferenceListener(SettingsAdapter adapter, SwitchSettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.putBoolean(adapter.prefs.getPreferences(), item.getPrefKey(), isChecked);
    }
}
