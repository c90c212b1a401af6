/*
 * Registers the app with HMS push as channel 6. turnOnPush reads the app id from the AGConnect
 * configuration, requests a token with scope "HCM", hands a non-empty token to PushCoreHelper and
 * then sets the channel 6 turn flag. turnOffPush only clears that flag, without calling into HMS.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class PushChannel6 {
    private volatile static PushChannel6 instance = null;
    private HuaweiApiClient huaweiApiClient;

    /**
     * Double-checked lazy creation; the volatile field makes the instance written inside the lock
     * visible to threads that read it without locking.
     */
    public static PushChannel6 getInstance() {
        if (instance == null) {
            synchronized (PushChannel6.class) {
                if (instance == null) {
                    instance = new PushChannel6();
                }
            }
        }
        return instance;
    }

    public static void init(Bundle meta) {
        //华为推送
        boolean isDebuggable = meta.getBoolean("debug");
        PushCoreHelper.getLogger().debug("HMS isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn6 Context is null", null);
        } else {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.info(logger.tag, "HMS turnOn");
            try {
                String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                logger.debugWithThrowable(logger.tag, "get appId from context:" + appId, null);
                // 申请华为Push Token
                String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                logger.debugWithThrowable(logger.tag, "get token:" + token, null);
                if (!TextUtils.isEmpty(token)) {
                    logger.debugWithThrowable(logger.tag, "sending token to server. token:" + token, null);
                    PushCoreHelper.sendRegisterToken(context, token, 6);
                }

            } catch (ApiException e) {
                e.printStackTrace();
            }
            PushCoreHelper.setTurnFlag(context, 6, true);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOff6 Context is null", null);
        } else {
            if (PushCoreHelper.getTurnFlag(context, 6)) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.info(logger.tag, "HMS turnOff");
                PushCoreHelper.setTurnFlag(context, 6, false);
            }
        }
    }
}
