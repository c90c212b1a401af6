/*
 * Turns the MiPush client on and off as push channel 2 and clears its notifications, logging
 * through PushCoreHelper. turnOnPush hands any existing registration id to PushCoreHelper,
 * registers with credentials read from manifest metadata, enables push and sets the channel 2 turn
 * flag. turnOffPush acts only while that flag is set, so a second call does nothing. init only
 * logs the debug flag from the given bundle.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class PushChannel2 {

    public static void init(Bundle meta) {
        //小米推送
        boolean isDebuggable = meta.getBoolean("debug");
        PushCoreHelper.getLogger().debug("XiaoMi Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn2 Context is null", null);
        } else {
            //  小米推送
            String regId = MiPushClient.getRegId(context);
            PushCoreHelper.getLogger().debug("XiaoMiPush 3.6.18 On regId = " + regId);
            // An id returned by getRegId is reported before registering; an empty id is skipped,
            // and registerPush below runs in both cases.
            if (!TextUtils.isEmpty(regId)) {
                PushCoreHelper.sendRegisterToken(context, regId, 2);
            }
            String miAppId = PushCoreHelper.getMetaString(context, "MIPUSH_APPID");
            String miAppKey = PushCoreHelper.getMetaString(context, "MIPUSH_APPKEY");
            // 去掉末尾的一个字符
            miAppId = miAppId.substring(0, miAppId.length() - 1);
            miAppKey = miAppKey.substring(0, miAppKey.length() - 1);
            MiPushClient.registerPush(context, miAppId, miAppKey);
            MiPushClient.enablePush(context);
            PushCoreHelper.setTurnFlag(context, 2, true);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn2 Context is null", null);
        } else if (PushCoreHelper.getTurnFlag(context, 2)) {
            //  小米推送
            LogHelper logger = PushCoreHelper.getLogger();
            logger.info(logger.tag, "XiaoMiPush Off");
            MiPushClient.disablePush(context);
            PushCoreHelper.setTurnFlag(context, 2, false);
        }
    }

    public static void clearNotification(Context context) {
        LogHelper logger = PushCoreHelper.getLogger();
        logger.info(logger.tag, "XiaoMiPush clearNotification");
        MiPushClient.clearNotification(context);
    }

}
