package com.renvozo.library.analytics.sdk.content;

/**
 * The device data whose reporting the app may restrict; TeemoContext keeps one
 * SensitiveDataControl level per constant, indexed by ordinal.
 */
public enum SensitiveData {
    ADVERTISING_ID("advertising_id"),
    ANDROID_ID("android_id"),
    APP_LIST("app_list"),
    BSSID("bssid"),
    GID("gid"),
    GID_STATUS("gid_status"),
    HARDWARE_SERIAL_NUMBER("hardware_serial_number"),
    ICCID("iccid"),
    IMEI("imei"),
    IMSI("imsi"),
    MAC_ADDRESS("mac_address");

    private final String name;

    SensitiveData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
