package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

import app.log.LogHelper;
import app.push.core.PushUtils;

public class PushChannel7 {

    public static void init(Bundle meta) {
        //魅族推送
        boolean isDebuggable = meta.getBoolean("debug");
        PushUtils.getLogger().log("MeiZu Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushUtils.getLogger();
            logger.error(logger.defaultTag, "turnOn7 Context is null", null);
        } else {
            //  魅族推送
            String miAppId = Integer.toString(PushUtils.getMetaInt(context, "MEIZU_APP_ID"));
            String miAppKey = PushUtils.getMetaString(context, "MEIZU_APP_KEY");
            // The cached pushId is read before register, so it may be empty on first use; it is
            // only sent when non-empty.
            String pushId = PushManager.getPushId(context);
            PushUtils.getLogger().log("MeiZuPush turnOn, " + (TextUtils.isEmpty(pushId) ? "no token" : ("token=" + pushId)));
            PushManager.register(context, miAppId, miAppKey);
            if (!TextUtils.isEmpty(pushId)) {
                PushUtils.sendRegisterToken(context, pushId, 7);
            }
            // Marks channel 7 as on; turnOffPush unregisters only when this flag is set.
            PushUtils.setTurnFlag(context, 7, true);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushUtils.getLogger();
            logger.error(logger.defaultTag, "turnOn7 Context is null", null);
        } else if (PushUtils.getTurnFlag(context, 7)) {
            //  魅族推送
            LogHelper logger = PushUtils.getLogger();
            logger.info(logger.defaultTag, "MeiZuPush Off", null);
            // Uses the same meta values as turnOnPush so unRegister matches the earlier
            // registration.
            int miAppId = PushUtils.getMetaInt(context, "MEIZU_APP_ID");
            String miAppKey = PushUtils.getMetaString(context, "MEIZU_APP_KEY");
            PushManager.unRegister(context, Integer.toString(miAppId), miAppKey);
            PushUtils.setTurnFlag(context, 7, false);
        }
    }

    public static void clearNotification(Context context) {
        LogHelper logger = PushUtils.getLogger();
        logger.info(logger.defaultTag, "MeiZuPush clearNotification", null);
        PushManager.clearNotification(context);
    }

}
