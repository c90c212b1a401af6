/* Stand-in for the vivo push SDK (com.vivo.push), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a vivo device (push not supported). */
package com.vivo.push;

import android.content.Context;

/** vivo push; this device does not support it, so every action reports "not supported". */
public class PushClient {
    /** State code: the device does not support vivo push. */
    private static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    /** @return the registration id, or null when not registered */
    public String getRegId() {
        return null;
    }

    public String getVersion() {
        return "0";
    }
}
