/* Stand-in for the China Unicom one-click login SDK (com.unicom.xiaowo.account.shield), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Unicom network is available. */
package com.unicom.xiaowo.account.shield;

import android.content.Context;

/** One-click login through the mobile network; without a China Unicom connection it always fails. */
public class UniAccountHelper {
    private static UniAccountHelper instance;
    private boolean logEnable;

    private UniAccountHelper() {
    }

    public static synchronized UniAccountHelper getInstance() {
        if (instance == null) {
            instance = new UniAccountHelper();
        }
        return instance;
    }

    public boolean init(Context context, String appId, String appSecret) {
        return true;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void preGetToken(int timeoutMs, String appId, ResultListener listener) {
        if (listener != null) {
            listener.onResult("{\"resultCode\":1,\"resultMsg\":\"mobile network login not available\"}");
        }
    }
}
