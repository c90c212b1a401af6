package com.renvozo.library.gdprsdk;

import android.content.Context;

/**
 * Whether the device falls under the GDPR; this app is not distributed there, so never.
 */
public class GDPRManager {

    public static boolean isInGdpr(Context context) {
        return false;
    }
}
