/* Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off an OPPO device (push not supported). */
package com.heytap.mcssdk;

import android.content.Context;
import com.heytap.mcssdk.callback.PushCallback;

/** OPPO push; this device does not support it, so registering fails at once. */
public class PushManager {
    /** Answer code: push is not supported on this device. */
    private static final int CODE_NOT_SUPPORTED = -1;
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static String getSDKVersion() {
        return "0";
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }

    public void unRegister() {
    }

    public void requestNotificationPermission() {
    }
}
