package app.puff.impl.util;

import android.text.TextUtils;

/** The brand part of the device name in the upload User-Agent. */
public final class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    /**
     * The brand, or null when it is empty, "unknown", or already the start of the model name.
     */
    public static String formatDeviceName(String brand, String model) {
        if (TextUtils.isEmpty(brand) || "unknown".equalsIgnoreCase(brand)) {
            return null;
        }
        if (model != null && model.toLowerCase().startsWith(brand.toLowerCase())) {
            return null;
        }
        return brand;
    }
}
