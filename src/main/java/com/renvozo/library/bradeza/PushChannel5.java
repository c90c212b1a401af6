package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.log.LogHelper;
import app.push.core.PushUtils;

public class PushChannel5 {
    /**
     * Set by init; turnOnPush called before init passes false.
     */
    private static boolean isDebug = false;

    /**
     * meta must be non-null; the flag is stored for later turnOnPush calls.
     */
    public static void init(Bundle meta) {
        //美图推送
        isDebug = meta.getBoolean("debug");
        PushUtils.getLogger().log("MTPush isDebuggable " + isDebug);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushUtils.getLogger();
            logger.error(logger.defaultTag, "turnOn5 Context is null", null);
        } else {
            MTPushManager.getInstance().notifyTurnOnPush(context, isDebug);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushUtils.getLogger();
            logger.error(logger.defaultTag, "turnOff5 Context is null", null);
        } else {
            MTPushManager.getInstance().notifyTurnOffPush(context);
        }
    }

    /***
     * 刷新自唤醒状态
     */
    public static void freshSelfWakeState(Context context) {
        if (context == null) {
            LogHelper logger = PushUtils.getLogger();
            logger.error(logger.defaultTag, "freshSelfWakeState Context is null", null);
        } else {
            // The wake state itself is left to MTPushManager; this only guards against a null
            // context.
            MTPushManager.getInstance().controlSelfWake(context);
        }
    }
}
