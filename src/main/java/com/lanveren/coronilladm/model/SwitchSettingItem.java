package com.lanveren.coronilladm.model;

/**
 * A settings row shown as a switch; the same label and key pair as CheckSetting.
 */
public class SwitchSettingItem extends CheckSetting {

    public SwitchSettingItem(String title, String prefKey) {
        super(title, prefKey);
    }
}
