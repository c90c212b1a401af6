/*
 * Turns broadcasts into wake-ups by starting WakeupService when push is on and the network is up.
 * These broadcasts include the alarm that WakeupService aims at this receiver. A static field
 * keeps the connection state seen by the previous broadcast. A CONNECTIVITY_CHANGE therefore wakes
 * only on a disconnected-to-connected transition, while any other action wakes whenever the device
 * is connected.
 */
package com.renvozo.bradeza.mtpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;
import app.util.StringHelper;

public class WakeupReceiver extends BroadcastReceiver {
    /**
     * Null until the first broadcast is handled. After that it holds the connection state from the
     * previous call, and because it is static it is shared by every receiver instance in the
     * process.
     */
    public static Boolean lastNetworkConnected;

    public WakeupReceiver() {
        super();
    }

    public final void handleReceive(final Context context, final Intent intent) {
        if (!PushCoreHelper.getTurnFlag(context, 5)) {
            final LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "return, isPushOn=false", null);
            return;
        }
        final String action = (intent != null) ? intent.getAction() : "";
        final boolean currentlyConnected = PushCoreHelper.isNetworkConnected(context);
        // The first call seeds the previous state with the current one, so a first
        // CONNECTIVITY_CHANGE while connected counts as no transition and is ignored.
        if (lastNetworkConnected == null) {
            lastNetworkConnected = currentlyConnected;
        }
        final boolean wasConnected = lastNetworkConnected;
        lastNetworkConnected = currentlyConnected;
        if (!currentlyConnected) {
            return;
        }
        // Example: previous false and now true on CONNECTIVITY_CHANGE gives wasConnected false, so
        // the code falls through and wakes. Previous true and now true returns here.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && wasConnected) {
            return;
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // clearReconnectAction runs only on a real reconnect transition, just before the
            // wake-up starts.
            MTPushManager.getInstance().clearReconnectAction();
        }
        WakeupService.startWakeupService(context, "wakeupReceiver");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Context applicationContext = context.getApplicationContext();
        // Failures in init or handling are logged rather than rethrown, so they do not escape
        // onReceive.
        try {
            MTPushManager.getInstance().initContext(applicationContext);
            this.handleReceive(applicationContext, intent);
        }
        catch (Throwable t) {
            PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("wakeupReceiver errors").append(t.toString()).toString());
        }
    }
}
