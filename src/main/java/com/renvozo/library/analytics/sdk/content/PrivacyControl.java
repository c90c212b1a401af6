/*
 * Lists the privacy switches the SDK knows, each with a lowercase key returned by getName.
 * setDefaultPrivacyControls fills a boolean array indexed by constant ordinal with the default
 * on/off state.
 */
package com.renvozo.library.analytics.sdk.content;

public enum PrivacyControl {
    C_GPS("c_gps"),
    C_ADVERTISING_ID("c_advertising_id"),
    C_HARDWARE_SERIAL_NUMBER("c_hardware_serial_number"),
    C_IMSI("c_imsi"),
    C_BSSID("c_bssid"),
    C_IMEI("c_imei"),
    C_GID("c_gid"),
    C_GID_STATUS("c_gid_status"),
    C_ICCID("c_iccid"),
    C_ANDROID_ID("c_android_id"),
    C_APP_LIST("c_app_list");

    private String name;

    PrivacyControl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 设置默认配置参数
     *
     * @param newControls 待修改的列表
     */
    public static final void setDefaultPrivacyControls(boolean[] newControls) {
        // The array needs at least 11 slots. Indices follow declaration order, so adding or
        // reordering constants means changing these lines. GPS and the app list default to off;
        // all others default to on.
        newControls[0] = false; // C_GPS
        newControls[1] = true; // C_ADVERTISING_ID
        newControls[2] = true; // C_HARDWARE_SERIAL_NUMBER
        newControls[3] = true; // C_IMSI
        newControls[4] = true; // C_BSSID
        newControls[5] = true; // C_IMEI
        newControls[6] = true; // C_GID
        newControls[7] = true; // C_GID_STATUS
        newControls[8] = true; // C_ICCID
        newControls[9] = true; // C_ANDROID_ID
        newControls[10] = false; // C_APP_LIST

    }
}
