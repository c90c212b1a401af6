/*
 * Handles broadcasts for the push flow on the application context. It first makes sure the push
 * core is initialised and that channels have been registered, then dispatches on the intent
 * action. A light-push action opens the named activity and reports a message click. A connectivity
 * change is compared with a static last state and retries token work when the network returns. A
 * locale change marks the token for re-upload, and a token-timeout action may fall back to a
 * single channel. Each branch returns, so at most one runs per broadcast.
 */
package com.renvozo.bradeza;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import app.log.LogHelper;
import app.push.core.PrefsHelper;
import app.push.core.PushConfig;
import app.push.core.PushControl;
import app.push.core.PushEnvironment;
import app.push.core.PushHelper;
import app.push.core.PushCoreHelper;
import app.push.core.PushRequests;
import app.push.core.WakeManager;

import java.util.Objects;

/**
 * 内部流程的控制信息广播接收器
 */
public class InnerReceiver extends BroadcastReceiver {
    /**
     * Static, so the last known network state is shared by every receiver instance; it stays null
     * until the first connectivity broadcast is seen.
     */
    public static Boolean lastConnected;

    /**
     * 接收到广播之后的接口回调
     *
     * @param ctx    上下文
     * @param intent 需要处理的intent
     */
    @Override
    public void onReceive(Context ctx, final Intent intent) {
        // The application context is needed here because the init step below only runs when the
        // context is an Application.
        ctx = ctx.getApplicationContext();//强制使用appcontext
        if (intent == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "InnerReceiver intent is null", null);
            return;
        }

        //确保context
        if (PushEnvironment.appContext == null && ctx instanceof Application) {
            PushControl.init(ctx);
        }
        if (PushEnvironment.appContext == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "InnerReceiver return, initContext failed.", null);
            return;
        }

        //例行检测
        Objects.requireNonNull(PushConfig.getInstance());
        // An empty channel list means registration has not happened yet, so every action is
        // ignored until it has.
        String regedChannel = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_channel_array", "");
        if (TextUtils.isEmpty(regedChannel)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "client_channels is null.Did't init yet. return.", null);
            return;
        }


        String action = intent.getAction();
        PushCoreHelper.getLogger().debug("InnerReceiver action : " + action + " " + Long.toHexString(hashCode()));
        if (action == null) {
            return;
        }

        // Handled ahead of the other checks and always returns, even when starting the activity
        // fails.
        switch (action) {
            case "action.receive.light.push": {
                String pkg = intent.getStringExtra("pkg");
                String activity = intent.getStringExtra("activity");
                Intent lightPushIntent = new Intent(Intent.ACTION_VIEW);
                lightPushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Package and activity come from the sender's extras, and the original data URI is
                // forwarded to the opened activity.
                lightPushIntent.setClassName(pkg, activity);
                lightPushIntent.setData(intent.getData());
                try {
                    ctx.startActivity(lightPushIntent);
                } catch (Throwable e) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "start lightPush activity crash", e);
                }
                //通知统计
                PushInfo pushInfo = null;
                try {
                    pushInfo = (PushInfo) intent.getSerializableExtra("pushInfo");
                } catch (Throwable throwable) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "failed get pushInfo from intent", null);
                }
                // If no serialized PushInfo is attached, or reading it throws, the info is rebuilt
                // from the raw payload string.
                if (pushInfo == null) {
                    String msgData = intent.getStringExtra("payload");
                    pushInfo = PushRequests.parsePushInfo(msgData);
                }
                // A missing channelId extra defaults to 0 before it is mapped to a channel.
                PushChannel pushChannel = PushChannel.getPushChannel(intent.getIntExtra("channelId", 0));
                MeituPush.requestMsgClick(pushInfo, pushChannel);
                return;
            }
        }

        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                boolean now = PushCoreHelper.isNetworkConnected(ctx);
                // The first broadcast only records the state, because there is no earlier state to
                // compare against.
                if (lastConnected == null) {
                    lastConnected = now;
                    return;//首次不处理
                }
                boolean last = lastConnected;
                PushCoreHelper.getLogger().debug("CONNECTIVITY_ACTION now=" + now + " last=" + last + " context=" + Long.toHexString(ctx.hashCode()));
                // Only an offline-to-online edge acts. For example, last=false and now=true
                // triggers the recovery below, while true to true or true to false only updates
                // lastConnected.
                if (now && !last) {
                    //检测到联网，处理漏掉的申请
                    PushControl pushControl = PushControl.getInstance();
                    boolean sendTokenMessage = false;
                    // When combine is -1 and the strategy is not ready, message 3 is posted
                    // instead of a direct token upload; in every other case uploadTokenIfNeeded
                    // runs.
                    if (PushConfig.getInstance().getCombine() == -1 && !pushControl.strategyReady) {
                        pushControl.messageHandler.sendEmptyMessage(3);
                        sendTokenMessage = true;
                    }
                    if (!sendTokenMessage) {
                        pushControl.uploadTokenIfNeeded();
                    }
                    pushControl.notifyPushReset();
                    pushControl.notifyPushStop();
                }
                lastConnected = now;
                return;
            }
            case Intent.ACTION_LOCALE_CHANGED:
            case "test.android.intent.action.LOCALE_CHANGED": {
                // Without a valid token there is nothing to re-upload, so the locale change is
                // dropped.
                if (!PushConfig.getInstance().hasValidToken()) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "locale changed. return. isTokenReady false.", null);
                    return;
                }
                PushConfig.getInstance().setReuploadFlag(true);
                PushControl.getInstance().notifyUploadToken(null);
                return;
            }
        }

        //其它判断
        String tokenTimeoutAction = "action.token.timeout." + PushCoreHelper.getMetaString(ctx, "PUSH_KIT_APP_ID");
        String wakeAction = WakeManager.getWakeAction();
        String checkAction = WakeManager.getCheckWakeAction();
        if (tokenTimeoutAction.equals(action)) {
            PushControl pushControl = PushControl.getInstance();
            int ret = MeituPush.isCombine();
            // The timeout check only applies in combine mode, where isCombine returns 1.
            if (ret != 1) {
                PushCoreHelper.getLogger().error("checkTokenTimeout return. combine=" + ret);
                return;
            }
            TokenInfo mtTokenInfo = PushConfig.getInstance().getTokenInfo(PushChannel.MT_PUSH);
            if (mtTokenInfo == null) {
                mtTokenInfo = PushConfig.getInstance().getTokenInfoByChannelId(PushChannel.MT_PUSH.getPushChannelId());
            }
            TokenInfo combineTokenInfo = PushConfig.getInstance().getCombineTokenInfo();
            // If both tokens exist, nothing changes and the case is only logged. Otherwise a
            // fallback is tried, but only with a token that belongs to the MT channel.
            if (mtTokenInfo == null || combineTokenInfo == null) {
                if (mtTokenInfo == null || mtTokenInfo.pushChannel == null) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "checkTokenTimeout return. mtTokenInfo null.", null);
                    return;
                }
                if (mtTokenInfo.pushChannel.getPushChannelId() != PushChannel.MT_PUSH.getPushChannelId()) {
                    PushCoreHelper.getLogger().error("checkTokenTimeout return. not mtTokenInfo, " + mtTokenInfo.pushChannel.getPushChannelId());
                    return;
                }
                //currentToken mtTokenInfo 不为空！
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "checkTokenTimeout, setCombine false, switch to single", null);
                //切换到单通道，重新上传
                PushConfig.getInstance().setSingleChannel(PushChannel.MT_PUSH.getPushChannelId());
                pushControl.notifyUploadToken(mtTokenInfo);
            } else {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "checkTokenTimeout return. token main and manu ok.", null);
            }
        } else if (wakeAction.equals(action)) {
            // Wake and check actions come from WakeManager and are posted as messages 7 and 8 to
            // the channel handler's own handler.
            PushControl.getInstance().getChannelHandler().handler.sendEmptyMessage(7);
        } else if (checkAction.equals(action)) {
            PushControl.getInstance().getChannelHandler().handler.sendEmptyMessage(8);
        }
    }
}
