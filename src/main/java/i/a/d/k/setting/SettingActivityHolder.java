package i.a.d.k.setting;

import com.renvozo.groupdating.ui.setting.SettingActivity;

/**
 * Only holds a reference to the settings activity. It adds no behaviour of its own.
 */
public final class SettingActivityHolder {
    public final SettingActivity activity;

    public SettingActivityHolder(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
