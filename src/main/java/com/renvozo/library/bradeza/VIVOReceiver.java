/*
 * Receives vivo push events. A notification click passes the skip content and its params map to
 * PushCoreHelper as a channel 9 payload with both flags true. A new registration id goes straight
 * to sendRegisterToken for channel 9.
 */
package com.renvozo.library.bradeza;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.core.PushCoreHelper;

import java.util.Map;

public class VIVOReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Context appContext = context.getApplicationContext();
        final String rule = msg.getSkipContent();
        PushCoreHelper.getLogger().debug("vivo onNotificationClicked " + rule);
        final Map<String, String> params = msg.getParams();
        PushCoreHelper.sendPayloadNotification(appContext, rule, PushChannel9.CHANNEL_ID, true, true, params);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushCoreHelper.getLogger().debug("vivo onReceiveRegId " + regId);
        PushCoreHelper.sendRegisterToken(context, regId, PushChannel9.CHANNEL_ID);
    }

}
