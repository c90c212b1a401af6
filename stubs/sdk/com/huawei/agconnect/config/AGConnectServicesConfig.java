/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.agconnect.config;

import android.content.Context;

/** Reads the app's AppGallery Connect configuration; there is none here. */
public class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** @return the value at the path (e.g. "client/app_id"), or null when not configured */
    public String getString(String path) {
        return null;
    }
}
