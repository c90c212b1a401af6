/*
 * Drives OPPO (heytap) push as channel 8. turnOnPush checks device support, reads the app key and
 * secret from metadata and posts registration to the main looper, setting the channel 8 turn flag
 * at once without waiting for it. Registration uses one shared PushCallback, whose onRegister
 * passes the register id to PushCoreHelper; most other callbacks are empty.
 * requestNotificationPermission either calls the library at once or, before registration has run,
 * stores a task that the posted registration runs afterwards. turnOffPush unregisters only when
 * the device supports push and the flag is set.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.heytap.mcssdk.PushManager;

import app.push.core.PushCoreHelper;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public class PushChannel8 {
    public static final int CHANNEL_ID = 8;
    /**
     * Set on the main thread after register returns and read by any caller of
     * requestNotificationPermission, hence volatile. Nothing sets it back to false, including
     * turnOffPush.
     */
    private static volatile boolean isRegistered = false;
    /**
     * Holds at most one pending permission request; a later call before registration replaces the
     * earlier one, so the dialog is requested once. Only the registration runnable runs and clears
     * it.
     */
    private static Runnable requestPermissionTask;
    private static final String MLOG_TAG = "OPPO_Log";

    public static void init(Bundle meta) {
        //OPPO
        boolean isDebuggable = meta.getBoolean("debug");
        PushCoreHelper.getLogger().info(MLOG_TAG, "OPPO Push isDebuggable " + isDebuggable);
    }

    /**
     * Created once for the process by initCallback. The Context captured by the first initCallback
     * call is the one every later onRegister uses, even after later turn-ons.
     */
    private static PushCallback pushCallback;

    private static void initCallback(final Context context) {
        if (pushCallback != null) {
            return;
        }
        // 注册接口
        pushCallback = new PushCallback() {

            @Override
            public void onRegister(int code, String registerID) {
                PushCoreHelper.getLogger().info(MLOG_TAG, "OPPO onRegister code=" + code + " id=" + registerID);
                // The register id is passed on whatever the result code is, so a non-success code
                // still reaches sendRegisterToken.
                PushCoreHelper.sendRegisterToken(context, registerID, CHANNEL_ID);
            }

            @Override
            public void onUnRegister(int code) {
                PushCoreHelper.getLogger().info(MLOG_TAG, "OPPO onUnregister " + code);
            }

            @Override
            public void onSetPushTime(int code, String s) {

            }

            @Override
            public void onGetPushStatus(int code, int status) {

            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                PushCoreHelper.getLogger().info(MLOG_TAG, "OPPO onGetNotificationStatus code=" + code + " status=" + status);
            }

            @Override
            public void onSetTags(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onGetTags(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onSetAliases(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onGetAliases(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetAliases(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onSetUserAccounts(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onGetUserAccounts(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetTags(int i, List<SubscribeResult> list) {

            }
        };
    }

    /**
     * 打开OPPO 推送通知栏权限弹窗，未注册时推迟到注册完成后执行
     * @return 是否支持弹窗功能
     */
    public static boolean requestNotificationPermission(Context context) {
        // Returns false when the context is null or the device lacks push support, and true
        // otherwise, even when the request is only queued.
        if (context == null) {
            PushCoreHelper.getLogger().errorWithThrowable(MLOG_TAG, "requestNotificationPermission() Context is null", null);
            return false;
        }
        boolean isSupport = PushManager.isSupportPush(context);
        String pushTitle = "OPPO requestNotificationPermission(): support:" + isSupport + ", sdk-version:" + PushManager.getSDKVersion();
        PushCoreHelper.getLogger().info(MLOG_TAG, pushTitle);
        if (!isSupport) {
            return false;
        }
        // The stored runnable runs only inside turnOnPush's posted task after register; if turn-on
        // is never called, it stays pending.
        if (!isRegistered) {
            PushCoreHelper.getLogger().errorWithThrowable(MLOG_TAG, "Had not registered!", null);
            requestPermissionTask = new Runnable() {
                @Override
                public void run() {
                    PushManager.getInstance().requestNotificationPermission();
                }
            };
            return true;
        }
        PushManager.getInstance().requestNotificationPermission();
        return true;
    }

    public static void turnOnPush(final Context context) {
        if (context == null) {
            PushCoreHelper.getLogger().errorWithThrowable(MLOG_TAG, "turnOn8 Context is null", null);
        } else {
            //OPPO
            final boolean isSupport = PushManager.isSupportPush(context);
            PushCoreHelper.getLogger().info(MLOG_TAG, "OPPO Push On:" + isSupport + " " + PushManager.getSDKVersion());
            if (!isSupport) {
                return;
            }
            final String miAppId = PushCoreHelper.getMetaString(context, "OPPO_APP_KEY");
            final String miAppKey = PushCoreHelper.getMetaString(context, "OPPO_APP_SECRET");
            // Registration runs on the main looper after turnOnPush returns, so the turn flag
            // below is set before registration happens.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 注册push服务，注册成功后会执行onRegister 回调
                    initCallback(context);
                    try {
                        PushManager.getInstance().register(context, miAppId, miAppKey, pushCallback);

                        // Marking the channel registered and draining the pending permission task
                        // happen only when register returns without a SecurityException. On that
                        // exception the flag stays false and any queued task keeps waiting.
                        isRegistered = true;
                        if (requestPermissionTask != null) {
                            requestPermissionTask.run();
                        }
                        requestPermissionTask = null;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        PushCoreHelper.getLogger().errorWithThrowable(MLOG_TAG, "oppo register", e);
                    }
                }
            });

            PushCoreHelper.setTurnFlag(context, PushChannel8.CHANNEL_ID, true);
        }
    }

    public static void turnOffPush(final Context context) {
        if (context == null) {
            PushCoreHelper.getLogger().errorWithThrowable(MLOG_TAG, "turnOff8 Context is null", null);
        } else {
            // OPPO
            final boolean isSupport = PushManager.isSupportPush(context);
            if (!isSupport) {
                return;
            }
            if (PushCoreHelper.getTurnFlag(context, PushChannel8.CHANNEL_ID)) {
                PushCoreHelper.getLogger().info(MLOG_TAG, "OPPO Push Off");
                // 解注册接口，解注册成功后执行onUnregister回调
                PushManager.getInstance().unRegister();
                PushCoreHelper.setTurnFlag(context, PushChannel8.CHANNEL_ID, false);
            }
        }
    }

}
