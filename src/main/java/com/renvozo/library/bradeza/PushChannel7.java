/*
 * Registers and unregisters with the Meizu push library as channel 7 and clears its notifications.
 * Credentials come from manifest metadata, with the app id read as an int and turned into a string
 * for the library. turnOnPush reports any push id the library already holds, registers, and sets
 * the channel 7 turn flag. turnOffPush unregisters with the same credentials only while that flag
 * is set.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class PushChannel7 {

    public static void init(Bundle meta) {
        //魅族推送
        boolean isDebuggable = meta.getBoolean("debug");
        PushCoreHelper.getLogger().debug("MeiZu Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn7 Context is null", null);
        } else {
            //  魅族推送
            String miAppId = Integer.toString(PushCoreHelper.getMetaInt(context, "MEIZU_APP_ID"));
            String miAppKey = PushCoreHelper.getMetaString(context, "MEIZU_APP_KEY");
            // The id is read before register is called, so it reflects an earlier registration; an
            // empty id is logged as "no token" and not sent.
            String pushId = PushManager.getPushId(context);
            PushCoreHelper.getLogger().debug("MeiZuPush turnOn, " + (TextUtils.isEmpty(pushId) ? "no token" : ("token=" + pushId)));
            PushManager.register(context, miAppId, miAppKey);
            if (!TextUtils.isEmpty(pushId)) {
                PushCoreHelper.sendRegisterToken(context, pushId, 7);
            }
            PushCoreHelper.setTurnFlag(context, 7, true);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn7 Context is null", null);
        } else if (PushCoreHelper.getTurnFlag(context, 7)) {
            //  魅族推送
            LogHelper logger = PushCoreHelper.getLogger();
            logger.info(logger.tag, "MeiZuPush Off");
            // Unregistering uses the same metadata values as register, with the int id converted
            // to a string the same way.
            int miAppId = PushCoreHelper.getMetaInt(context, "MEIZU_APP_ID");
            String miAppKey = PushCoreHelper.getMetaString(context, "MEIZU_APP_KEY");
            PushManager.unRegister(context, Integer.toString(miAppId), miAppKey);
            PushCoreHelper.setTurnFlag(context, 7, false);
        }
    }

    public static void clearNotification(Context context) {
        LogHelper logger = PushCoreHelper.getLogger();
        logger.info(logger.tag, "MeiZuPush clearNotification");
        PushManager.clearNotification(context);
    }

}
