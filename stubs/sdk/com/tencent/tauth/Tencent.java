/* Stand-in for the QQ SDK (com.tencent.tauth), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when QQ is not installed. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The app's handle on QQ. QQ cannot be reached here: login fails at once through the listener. */
public class Tencent {
    /** The error code of a login when QQ is not installed and no web login can be offered. */
    private static final int ERROR_NOT_AVAILABLE = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** @return 0 when the login was started, a negative code when it could not be */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ is not installed", null));
        }
        return ERROR_NOT_AVAILABLE;
    }

    /** Shares to a QQ chat: QQ cannot be reached, so the share fails at once through the listener. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ is not installed", null));
    }

    /** Hands an activity result to the listener; nothing here comes from QQ, so it is not handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
