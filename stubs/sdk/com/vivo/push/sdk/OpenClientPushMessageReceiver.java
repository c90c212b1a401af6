/* Stand-in for the vivo push SDK (com.vivo.push), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a vivo device (push not supported). */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vivo.push.model.UPSNotificationMessage;

/** Receives vivo push events; no vivo push service sends any here. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
