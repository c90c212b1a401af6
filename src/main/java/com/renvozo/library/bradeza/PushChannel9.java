/*
 * Turns vivo push on and off as channel 9 through the PushClient instance for the given context.
 * turnOnPush reports any registration id the client already has, initializes the client, turns
 * push on and sets the channel 9 turn flag. turnOffPush turns push off only while that flag is
 * set. Both pass one shared listener that only logs state changes, and VIVOReceiver reports ids
 * that arrive later under the same channel number.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class PushChannel9 {
    public static IPushActionListener listener;
    public static final int CHANNEL_ID = 9;

    /**
     * Builds the listener on first use and returns the same object afterwards. The field is
     * public, so a listener assigned from outside is returned instead.
     */
    public static IPushActionListener getListener(){
        if (listener != null) {
            return listener;
        }
        return listener = new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                PushCoreHelper.getLogger().debug("vivo stateChanged="+i);
            }
        };
    }

    public static void init(Bundle meta) {
        //vivo
        boolean isDebuggable = meta.getBoolean("debug");
        PushCoreHelper.getLogger().debug("vivo Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn9 Context is null", null);
        } else {
            //VIVO
            String version = PushClient.getInstance(context).getVersion();
            PushCoreHelper.getLogger().debug("vivo Push On : " + version);
            String regId = PushClient.getInstance(context).getRegId();
            // The id is read before initialize and turnOnPush run, so it comes from an earlier
            // registration; an empty id is skipped.
            if (!TextUtils.isEmpty(regId)) {
                PushCoreHelper.sendRegisterToken(context, regId, CHANNEL_ID);
            }
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(getListener());
            PushCoreHelper.setTurnFlag(context, PushChannel9.CHANNEL_ID, true);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOff9 Context is null", null);
        } else if (PushCoreHelper.getTurnFlag(context, PushChannel9.CHANNEL_ID)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.info(logger.tag, "vivo Push Off");
            PushClient.getInstance(context).turnOffPush(getListener());
            PushCoreHelper.setTurnFlag(context, PushChannel9.CHANNEL_ID, false);
        }
    }
}
