/*
 * Forwards turn-on, turn-off and self-wake requests for push channel 5 to the MTPushManager
 * singleton, after a context null check that logs an error instead of calling through. Unlike the
 * other channel classes it keeps no turn flag. The only state is the debug flag that init stores
 * and turnOnPush passes along, so init must run first or turnOnPush passes false.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class PushChannel5 {
    private static boolean isDebug = false;

    public static void init(Bundle meta) {
        //美图推送
        isDebug = meta.getBoolean("debug");
        PushCoreHelper.getLogger().debug("MTPush isDebuggable " + isDebug);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOn5 Context is null", null);
        } else {
            MTPushManager.getInstance().notifyTurnOnPush(context, isDebug);
        }
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "turnOff5 Context is null", null);
        } else {
            MTPushManager.getInstance().notifyTurnOffPush(context);
        }
    }

    /***
     * 刷新自唤醒状态
     */
    public static void freshSelfWakeState(Context context) {
        if (context == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "freshSelfWakeState Context is null", null);
        } else {
            MTPushManager.getInstance().controlSelfWake(context);
        }
    }
}
