/*
 * Dispatches push broadcasts to overridable callbacks. onReceive either handles the intent at once
 * or posts it to the shared PushControl message handler. doReceive then makes sure the push core
 * is initialized, reads an action code and a channel id from the extras, and branches on the
 * action code: bind and unbind results, incoming or clicked payloads, newly received tokens, token
 * upload results, and combined token reports. Payloads are parsed into PushInfo, checked for
 * duplicates by id, reported, and sent either to the light push handler or to
 * onPush/onClickedPush. Subclasses must implement the abstract callbacks, and the others do
 * nothing unless overridden.
 */
package com.renvozo.bradeza.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import app.log.LogHelper;
import app.push.core.PushConfig;
import app.push.core.LightPushManager;
import app.push.core.PushControl;
import app.push.core.PushRequests;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;
import app.push.listener.ReportListener;
import app.util.StringHelper;

/**
 * 接收云端消息
 *
 */
public abstract class MeituPushReceiver extends BroadcastReceiver {

    /**
     * 消息是否发送到ui线程中（默认为true）
     * 如果你希望把消息做一些比较耗时操作或者网络操作，可以设置为false（先把消息记录下来，再在子线程中进行相关操作）
     */
    public boolean uiThread = true;

    /**
     * When uiThread is false, the context and intent are captured in a Runnable and posted to the
     * handler from PushControl.getMessageHandler(), so onReceive returns before any callback runs
     * and the callbacks run on that handler's thread; otherwise all handling happens synchronously
     * inside onReceive.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (uiThread) {
            doReceive(context, intent);
        } else {
            PushControl.getInstance().getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    doReceive(context, intent);
                }
            });
        }
    }

    private void doReceive(final Context _context, final Intent intent) {
        // Using the application context lets the instanceof Application check below pass, so
        // PushControl.init receives an app-wide context rather than the context the broadcast
        // arrived with.
        final Context context = _context.getApplicationContext();

        // Initialization is tried only while no context is set; the second check covers the case
        // where init ran but left PushEnvironment.appContext null, and the broadcast is then
        // dropped after logging.
        if (PushEnvironment.appContext == null && context instanceof Application) {
            PushControl.init(context);
        }

        if (PushEnvironment.appContext == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "MeituPushReceiver return, initContext failed.", null);
            return;
        }

        final Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no action code, so it is ignored.
        if (bundle == null) {
            return;
        }

        final int combine = MeituPush.isCombine();
        // A combine value of -1 stops all handling; the token case below treats 0 and 1
        // differently.
        if (combine == -1) {
            return;
        }

        // getInt returns 0 for a missing key, so a broadcast without key_action matches no case of
        // the switch and does nothing.
        final int cmd = bundle.getInt("key_action");
        final int channelId = bundle.getInt("key_channel");
        final PushChannel pushChannel = PushChannel.getPushChannel(channelId);

        PushCoreHelper.getLogger().debug(StringHelper.buildStringIntString("Dispatch cmd=", cmd, " channel=").append(pushChannel.name()).append(" combine=").append(combine).toString());

        // Unknown channels stop here, after the dispatch line has already been logged.
        if (pushChannel == PushChannel.NONE) {
            return;
        }

        ReportListener reportListener = PushControl.getInstance().logger;
        // The token registered for this channel is preferred, and the cached one for the same
        // channel is the fallback; if both are null, curPushChannel becomes NONE below.
        TokenInfo tokenInfo = PushConfig.getInstance().getTokenInfoByChannelId(channelId);
        if (tokenInfo == null) {
            tokenInfo = PushConfig.getInstance().getCachedTokenInfo(channelId);
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "receiver get pending tokenInfo", null);
        }

        // curPushChannel is the channel of the current token, and the payload case compares it
        // with the channel the broadcast came from.
        PushChannel curPushChannel = tokenInfo != null ? tokenInfo.pushChannel : PushChannel.NONE;
        switch (cmd) {
            case 10100:    //绑定的广播 根据参数返回UD 或者 JA 结果
            {
                // The TokenInfo handed to the bind callbacks is built from the broadcast's own
                // key_token and channel, not from the tokenInfo looked up above.
                String token = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);

                String imei = bundle.getString("key_imei");
                String gid = bundle.getString("key_gid");
                long uid = bundle.getLong("key_uid", 0L);

                String msg = bundle.getString("key_msg");

                TokenInfo _tokenInfo = new TokenInfo(pushChannel, token);

                // Each identifier present in the extras fires its own callback with the same
                // result and msg, so one broadcast can trigger zero to three callbacks; an empty
                // string counts as absent for IMEI and GID, and 0 counts as absent for the UID.
                if (!TextUtils.isEmpty(imei)) {
                    onBindIMEI(_tokenInfo, imei, result, msg);
                }
                if (!TextUtils.isEmpty(gid)) {
                    onBindGID(_tokenInfo, gid, result, msg);
                }
                if (uid != 0L) {
                    onBindUID(_tokenInfo, uid, result, msg);
                }
            }
            break;
            case 10101:    //解绑的广播 根据参数返回UD 或者 JA 结果
            {
                String token = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);

                String imei = bundle.getString("key_imei");
                String gid = bundle.getString("key_gid");
                long uid = bundle.getLong("key_uid", 0L);

                String msg = bundle.getString("key_msg");

                TokenInfo _tokenInfo = new TokenInfo(pushChannel, token);

                // Same rules as the bind case: each non-empty IMEI or GID and any non-zero UID
                // gets its own unbind callback.
                if (!TextUtils.isEmpty(imei)) {
                    onUnbindIMEI(_tokenInfo, imei, result, msg);
                }
                if (!TextUtils.isEmpty(gid)) {
                    onUnbindGID(_tokenInfo, gid, result, msg);
                }
                if (uid != 0L) {
                    onUnbindUID(_tokenInfo, uid, result, msg);
                }
            }
            break;
            case 10000: {
                String payload = bundle.getString("key_payload");
                boolean clicked = bundle.getBoolean("key_clicked", false);
                // Arrival statistics default to on when the key is missing.
                boolean arrivalStatistic = bundle.getBoolean("key_arrivalStatistic", true);

                StringHelper.logBuilderCallback(new StringBuilder().append("payload from:").append(pushChannel).append(" curPushChannel=").append(curPushChannel).append(" clicked=").append(clicked).append(" arrivalStat=").append(arrivalStatistic).append(" payload="), payload, PushCoreHelper.getLogger());

                // An unclicked payload is handled only when it came through the channel of the
                // current token; for example, with the current token on MT_PUSH, an arrival
                // through another channel is silently dropped, while a click is accepted from any
                // channel.
                if (clicked || curPushChannel == pushChannel) {
                    PushInfo pushInfo = PushRequests.parsePushInfo(payload);

                    // A payload that PushRequests cannot parse still reaches the app: onEmptyPush
                    // fires first, then the original bundle data from
                    // PushCoreHelper.getOriginalData goes to the click or arrival callback, with
                    // no duplicate check and no status report.
                    if (pushInfo == null) {
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.errorWithThrowable(logger.tag, "GET_PAYLOAD is not BradeZa Schema", null);
                        onEmptyPush();
                        if (clicked) {
                            onClickedPush(context, PushCoreHelper.getOriginalData(bundle), pushChannel);
                        } else {
                            onPush(context, PushCoreHelper.getOriginalData(bundle), pushChannel);
                        }
                        return;
                    }

                    // When shouldFilter returns false for this id, the push is logged as a
                    // duplicate and discarded before any report or callback.
                    if (!PushControl.getInstance().shouldFilter(pushInfo.id)) {
                        PushCoreHelper.getLogger().warn(StringHelper.newBuilderFromString("push.id=").append(pushInfo.id).append(" is Duplicate").toString());
                        return;
                    }

                    StringHelper.logBuilderCallback(StringHelper.newBuilderFromString("GET_PAYLOAD push.id="), pushInfo.id, PushCoreHelper.getLogger());

                    // The received notification goes out only for arrivals, only when arrival
                    // statistics are on, and only when the id is non-empty; clicks never trigger
                    // it.
                    if (!clicked && arrivalStatistic && !TextUtils.isEmpty(pushInfo.id)) {
                        PushControl.getInstance().notifyMessageReceived(pushInfo);
                    }

                    PushCoreHelper.getLogger().debug("MeituPushReceiver channel=" + channelId + " clicked=" + clicked + " push.id=" + pushInfo.id);

                    // Light pushes never reach onPush or onClickedPush; they go to the light push
                    // handler thread as message 11 carrying the (PushInfo, PushChannel) pair, and
                    // status event 2 is reported even when forwarding was skipped because waking
                    // is forbidden or no device token exists.
                    if (pushInfo.isLightPush()) {
                        LightPushManager lightPushManager = PushControl.getInstance().getLightPushHandler();
                        if (PushConfig.getInstance().isNoWake(2)) {
                            LogHelper logger = PushCoreHelper.getLogger();
                            logger.errorWithThrowable(logger.tag, "notifySendLightPush return, forbid wake app and light.push", null);
                        } else if (MeituPush.getTokenInfo() == null) {
                            LogHelper logger = PushCoreHelper.getLogger();
                            logger.errorWithThrowable(logger.tag, "notifySendLightPush return, deviceToken is null", null);
                        } else {
                            // 交给轻推送处理线程发送
                            Pair<PushInfo, PushChannel> pair = new Pair<>(pushInfo, pushChannel);
                            Message message = Message.obtain();
                            message.what = 11;
                            message.obj = pair;
                            lightPushManager.handler.sendMessage(message);
                        }
                        reportListener.onStatusEvent(pushChannel.name(), pushInfo.id, 2);
                    } else {
                        // Normal pushes go to the subclass; only arrivals report status event 1,
                        // and clicks report nothing here.
                        if (clicked) {
                            onClickedPush(context, pushInfo, pushChannel);
                        } else {
                            onPush(context, pushInfo, pushChannel);
                            reportListener.onStatusEvent(pushChannel.name(), pushInfo.id, 1);
                        }
                    }
                }
            }
            break;
            case 10001: {
                String token = bundle.getString("key_token");
                PushCoreHelper.getLogger().debug("getToken from " + pushChannel + " combine=" + combine + " curPushChannel=" + curPushChannel + " token=" + token);
                // A missing or empty token ends handling without notifying anything.
                if (TextUtils.isEmpty(token)) {
                    return;
                }

                TokenInfo tokenInfo2notified = new TokenInfo(pushChannel, token);
                // Every non-empty token is passed to notifyUploadToken, whatever the combine mode,
                // before deciding whether the app is told about it.
                PushControl.getInstance().notifyUploadToken(tokenInfo2notified);

                // The combine mode decides delivery to onReceiveToken: in mode 0 the token of
                // every channel is delivered; in mode 1 only MT_PUSH tokens are, unless
                // isAllowBrandTokenOnReceiveTokenAtCombinMode is set; any other mode delivers
                // nothing.
                int combineMode = MeituPush.isCombine();
                if (combineMode == 1) {
                    if(pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()
                            || MeituPush.isAllowBrandTokenOnReceiveTokenAtCombinMode){
                        onReceiveToken(context, token, pushChannel);
                    }
                } else if (combineMode == 0) {
                    onReceiveToken(context, token, pushChannel);
                }
            }
            break;
            case 10002: {
                String token = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);
                String appLang = bundle.getString("key_app_lang");
                String country = bundle.getString("key_country");
                String msg = bundle.getString("key_msg");
                // The upload result is passed straight through; language, country and msg may be
                // null when the broadcast leaves them out.
                TokenInfo tokenInfo2 = new TokenInfo(pushChannel, token);
                onTokenUpload(tokenInfo2, result, appLang, country, msg);
            }
            break;
            case 10003: {
                String mtToken = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);
                String appLang = bundle.getString("key_app_lang");
                String country = bundle.getString("key_country");
                String msg = bundle.getString("key_msg");
                TokenInfo mtTokenInfo = new TokenInfo(pushChannel, mtToken);

                // The combined report carries a second token and channel under the _manu keys, and
                // these are wrapped as the secondary TokenInfo.
                String manuToken = bundle.getString("key_token_manu");
                PushChannel manuChannel = PushChannel.getPushChannel(bundle.getInt("key_channel_manu"));
                TokenInfo manuTokenInfo = new TokenInfo(manuChannel, manuToken);
                onTokenCombine(mtTokenInfo, manuTokenInfo, result, appLang, country, msg);
            }
            break;
        }
    }

    /**
     * payload不是PushKit格式时，点击后回调原始数据
     */
    public void onClickedPush(Context context, @Nullable Object message, PushChannel pushChannel) {
    }

    /**
     * payload不是PushKit格式时，收到后回调原始数据
     */
    public void onPush(Context context, @Nullable Object message, PushChannel pushChannel) {
    }

    /**
     * 已点击Push
     * @param context 可忽略
     * @param message push消息
     */
    public abstract void onClickedPush(Context context, PushInfo message, PushChannel pushChannel);

    /**
     * 接收到Push
     * @param context 可忽略
     * @param message push消息
     */
    public abstract void onPush(Context context, PushInfo message, PushChannel pushChannel);

    /**
     * 解析成PushInfo为空
     */
    public void onEmptyPush() {
    }

    /**
     * 收到推送通道的token
     */
    public abstract void onReceiveToken(Context context, String token, PushChannel pushChannel);

    /**
     * 绑定IMEI、UID、GID 返回的结果
     *
     * @param tokenInfo token推送通道信息
     * @param imei      绑定的IMEI
     * @param result    是否成功
     * @param msg       失败原因
     */
    public void onBindIMEI(final TokenInfo tokenInfo, String imei, boolean result, String msg) {
    }

    /**
     * Called from the bind broadcast when key_gid is non-empty; does nothing unless overridden.
     */
    public void onBindGID(final TokenInfo tokenInfo, String gid, boolean result, String msg) {

    }

    /**
     * Called from the bind broadcast only when key_uid is non-zero, so a UID of 0 never reaches
     * this method.
     */
    public void onBindUID(final TokenInfo tokenInfo, long uid, boolean result, String msg) {

    }

    /**
     * 解绑IMEI、UID、GID 返回的结果
     *
     * @param tokenInfo token推送通道信息
     * @param imei      解绑的IMEI
     * @param result    是否成功
     * @param msg       失败原因
     */
    public void onUnbindIMEI(final TokenInfo tokenInfo, String imei, boolean result, String msg) {

    }

    /**
     * Unbind counterpart of onBindGID, called when key_gid is non-empty.
     */
    public void onUnbindGID(final TokenInfo tokenInfo, String gid, boolean result, String msg) {

    }

    /**
     * Unbind counterpart of onBindUID, called only for a non-zero key_uid.
     */
    public void onUnbindUID(final TokenInfo tokenInfo, long uid, boolean result, String msg) {

    }

    /**
     * token上传失败/成功的结果
     *
     * @param tokenInfo token推送通道信息
     * @param result    是否成功
     * @param appLang   应用的语言
     * @param msg       失败原因
     */
    public void onTokenUpload(final TokenInfo tokenInfo, boolean result, String appLang, String country, String msg) {
    }

    /**
     * MT token 与厂商 token 合并上报的结果
     *
     * @param tokenInfo       MT推送通道 token
     * @param tokenInfoSlaver 厂商token 包含了 channel 厂商 手机 等详细信息
     * @param result          上报是否成功
     * @param appLang         语言
     * @param country         国家
     * @param msg             如果不成功 失败原因
     */
    public void onTokenCombine(final TokenInfo tokenInfo, final TokenInfo tokenInfoSlaver, boolean result, String appLang, String country, String msg) {

    }
}
