/*
 * Holds a reference to a SettingActivity and nothing else.
 */
package com.renvozo.groupdating.ui.setting;


public final class SettingActivityHolder {
    public final SettingActivity activity;

    public SettingActivityHolder(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
