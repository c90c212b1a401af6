/* Stand-in for the MSA OAID SDK (com.bun.miitmdid / com.bun.supplier), a device service this machine does not have. Written from the app's call sites; it answers as the SDK does on an unsupported device. */
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/** Asks the device for its OAID, VAID and AAID; no device here supports it. */
public final class MdidSdkHelper {
    /** Returned by InitSdk when the device does not support the identifiers. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    /** Reports "not supported" to the listener and returns the matching error code. */
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
