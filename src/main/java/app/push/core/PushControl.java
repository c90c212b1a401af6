/*
 * Runs push-service startup, token upload and message acknowledgement through one singleton that
 * is also the callback of a Handler on PushEnvironment's work thread. Most public entry points
 * post integer-coded Messages to that handler, and handleMessage sends each code on to
 * PushRequests, PushChannelProxy, WakeManager or LightPushManager, so network and channel work
 * runs off the caller's thread. Tokens pass from notifyUploadToken through postUploadToken, which
 * drops repeats per channel in tokensByChannel, into message 2. The result of that upload comes
 * back through needLaunchBind. init must run with an Application context before getInstance, and
 * the constructor creates the handler, so the messageHandler field is set for any later call.
 */
package app.push.core;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.log.LogManager;
import bradeza.core.GdprChecker;
import app.push.listener.ReportListener;
import bradeza.logger.AppMessageLogger;
import app.network.metric.MonitorHolder;
import app.network.metric.NetworkReporter;
import app.netstat.BuildCallback;
import app.transfer.config.ServerEnv;
import app.util.StringHelper;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.renvozo.bradeza.ActivityLifecycleCallback;
import com.renvozo.bradeza.InnerReceiver;
import com.renvozo.bradeza.sdk.InitOptions;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * Push控制类
 *
 */
public class PushControl implements Handler.Callback {

    /**
     * Stores the context exactly as passed and forces the singleton to exist. The constructor
     * casts this context to Application, so callers must pass the Application itself or
     * construction throws ClassCastException.
     */
    public static void init(Context context) {
        if (null == context) {
            throw new AndroidRuntimeException("applicationContext is null");
        }
        PushEnvironment.appContext = context;
        getInstance();
    }

    /**
     * Double-checked lazy creation on the class lock. Because instance is volatile, a thread that
     * skips the lock still sees a fully built object. Throws when init has not stored a context
     * first.
     */
    public static PushControl getInstance() {
        if (null == instance) {
            synchronized (PushControl.class) {
                if (null == instance) {
                    if (null == PushEnvironment.appContext) {
                        throw new AndroidRuntimeException("Must init BradezaConst.applicationContext " +
                                "when Application.onCreate() first.");
                    }
                    instance = new PushControl(PushEnvironment.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Lifecycle callbacks are registered on the context passed in, so it must be an Application.
     * The logger starts as the no-op listener and is replaced only when the GDPR check passes.
     */
    public PushControl(Context context) {
        logger = ReportListener.NOOP;
        PushEnvironment.appContext = context.getApplicationContext();
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(this));
        try {
            // AppMessageLogger is used only outside GDPR. A Throwable from the check or the logger
            // class keeps the NOOP listener and is logged only at debug level.
            if (null != PushEnvironment.appContext && !GdprChecker.isInGdpr(PushEnvironment.appContext)) {
                logger = AppMessageLogger.instance;
            }
        } catch (Throwable e) {
            LogHelper log = PushCoreHelper.getLogger();
            log.debugWithThrowable(log.tag, "no bradeza.action.BradezaListener", null);
        }
        // The next statement is the first getMessageHandler call, so the work-thread handler
        // exists from construction on, with messages 20 and 21 already queued. Message 17, which
        // loads cached light pushes, is then scheduled 2000 ms later.
        channelManager = new PushChannelProxy();
        // after 2 seconds load light push
        getMessageHandler().sendEmptyMessageDelayed(17, 2000L);
    }

    /**
     * Holds channel classes and lazy-init state. switchChannels, applyChannels and messages 4 and
     * 23 all act through it.
     */
    public PushChannelProxy channelManager;
    /**
     * Created on the first getChannelHandler call; serves messages 7, 8 and 19.
     */
    public WakeManager channelHandler;

    /**
     * Created on the first getLightPushHandler call; serves messages 11, 12, 16 and 17.
     */
    public LightPushManager lightPushHandler;
    /**
     * Non-null once registerConnectivityReceiver has run on API 24 or later, which makes every
     * later call return at once.
     */
    public InnerReceiver connectivityReceiver;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile PushControl instance;
    /**
     * Built lazily under the class lock in getMessageHandler. Methods that read this field
     * directly rely on the constructor having created it.
     */
    public volatile Handler messageHandler;

    /**
     * Receives onTopicEvent, onReset, onDelay and onErrorEvent. It is never null after the
     * constructor's first line.
     */
    public ReportListener logger;
    public OkHttpClient httpClient;
    /**
     * Message 3 sets this to the result of requestStrategyForChannel. While it is true and no
     * reupload is flagged, uploadTokenIfNeeded does nothing.
     */
    public boolean strategyReady = false; //是否上传过策略
    /**
     * Starts true. Message 2 sets it to the negation of the upload result, so a failed upload
     * keeps it true and makes the next notifyUploadToken post again.
     */
    public boolean needLaunchBind = true;// 是否需要静默绑定
    /**
     * Created on the first shouldFilter call and kept for the life of the instance.
     */
    public RecentTokenCache filterRule;
    /**
     * Holds the last token posted for each channel id, read by isTokenChanged. It is cleared after
     * a failed upload so the same tokens count as changed again.
     */
    public SparseArray<TokenInfo> tokensByChannel = new SparseArray<>();

    public static boolean initialized = false;
    public static boolean appForeground = false;


    /**
     * @return 获取可用渠道信息
     */
    public static String getAvailableChannels() {
        // Walks every id between two bounding PushChannel ids, inclusive, and skips one excluded
        // id. It keeps each id whose class, named by appending the id to a fixed prefix, loads by
        // reflection. For example, if ids 1 to 4 are walked and only the classes ending in 1 and 3
        // exist, the result is "[1,3]".
        JSONArray array = new JSONArray();
        int firstXiaomi = PushChannel.XIAO_MI.getPushChannelId();
        int lastVIVO = PushChannel.VIVO.getPushChannelId();
        for (int i = firstXiaomi; i <= lastVIVO; ++i) {
            if (i != PushChannel.APNS.getPushChannelId()) {
                String channel = StringHelper.concatStringInt("com.renvozo.library.bradeza.PushChannel", i);
                try {
                    // Class.forName also runs the class's static initializer. Any Throwable,
                    // linkage errors included, marks the channel absent and is logged.
                    Class.forName(channel);
                    array.put(i);
                } catch (Throwable t) {
                    PushCoreHelper.getLogger().error("can't find " + channel);
                }
            }
        }
        return array.toString();
    }

    /**
     * Returns the app language set in PushConfig when it is non-empty. Otherwise it returns the
     * default locale's string form, such as "en_US".
     */
    public static String getLocale(Context context) {
        String lang = PushConfig.getInstance().getAppLang();
        if (!TextUtils.isEmpty(lang)) {
            return lang;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.getDefault().toString();
    }

    /**
     * Queues message 9, the alias-binding check, on the work thread. It reads the field directly,
     * so the handler must already exist.
     */
    public void notifyPushReset() {
        messageHandler.sendEmptyMessage(9);
    }

    /**
     * Queues message 10, which unbinds the alias from the work thread.
     */
    public void notifyPushStop() {
        messageHandler.sendEmptyMessage(10);
    }

    /**
     * 通知刷新渠道的自唤醒状态
     */
    public void notifyAppActive() {
        // Message 23 refreshes one channel's self-wake state. Nothing is queued until both the
        // context and channelManager exist.
        if (PushEnvironment.appContext != null && channelManager != null) {
            getMessageHandler().sendEmptyMessage(23);
        }
    }

    /**
     * Synchronized on the same monitor as isTokenChanged, so a clear cannot split a
     * compare-and-store.
     */
    public synchronized void clearTokenCache() {
        tokensByChannel.clear();
    }

    /**
     * Runs on the work thread through message 22 and handles MT_PUSH tokens only. It records the
     * token as an empty marker file named by the reversed token. It then reverses every other
     * marker name in that directory back and asks the server to clear those tokens, sending the
     * current token with them.
     */
    public void syncTokenToSdCard(TokenInfo tokenInfo) {
        if (null == PushEnvironment.appContext) {
            return;
        }
        if (null == tokenInfo){
            return;
        }
        if (tokenInfo.pushChannel.getPushChannelId() != PushChannel.MT_PUSH.getPushChannelId()) {
            return;
        }

        // 以倒序的 token 作为文件名记录到 SD 卡目录
        Context writeContext = PushEnvironment.appContext;
        String writeToken = tokenInfo.deviceToken;
        if (writeContext != null && !TextUtils.isEmpty(writeToken)) {
            String separator = File.separator;
            String dirPath = PushEnvironment.getSdCardDir(writeContext) + separator + writeContext.getPackageName();
            // The file name is the token reversed: token "ab12" becomes file "21ba" under the SD
            // directory plus the package name.
            String filePath = StringHelper.concatThree(dirPath, separator, new StringBuilder(writeToken).reverse().toString());
            try {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    // If the directory cannot be made, createNewFile throws and the catch logs it;
                    // the read step below still runs.
                    dir.mkdirs();
                }
                File file = new File(filePath);
                // An existing marker is left alone, so syncing the same token again writes
                // nothing.
                if (!file.exists()) {
                    boolean created = file.createNewFile();
                    PushCoreHelper.getLogger().debug("writeToken2SDCard result=" + created);
                }
            } catch (Throwable e) {
                PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("writeToken2SDCard error")
                        .append(e.getClass().getName()).append(" ").append(e.getMessage()).toString());
            }
        }

        // 读取 SD 卡目录中与当前 token 不同的旧 token
        Context readContext = PushEnvironment.appContext;
        String currentToken = tokenInfo.deviceToken;
        List<String> clearDeviceTokens = null;
        if (readContext != null && !TextUtils.isEmpty(currentToken)) {
            LinkedList<String> oldTokens = new LinkedList<>();
            String dirPath = PushEnvironment.getSdCardDir(readContext) + File.separator + readContext.getPackageName();
            try {
                File dir = new File(dirPath);
                if (dir.exists()) {
                    String[] fileNames = dir.list();
                    // If the directory is missing or lists no names, clearDeviceTokens stays null
                    // and the method ends after this block.
                    if (fileNames != null && fileNames.length != 0) {
                        for (String fileName : fileNames) {
                            // Each name is reversed back, so a leftover file "21ba" yields token
                            // "ab12". The current token's own file is dropped by the comparison.
                            String token = new StringBuilder(fileName).reverse().toString();
                            if (!currentToken.equals(token)) {
                                oldTokens.add(token);
                            }
                        }
                        clearDeviceTokens = oldTokens;
                    }
                }
            } catch (Throwable e) {
                PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("readTokenAtSDCard error")
                        .append(e.getClass().getName()).append(" ").append(e.getMessage()).toString());
                // On a read error, the tokens gathered before the failure are still sent.
                clearDeviceTokens = oldTokens;
            }
        }
        // With no other marker files there is nothing to clear, so no request is made.
        if (null == clearDeviceTokens || clearDeviceTokens.size() <= 0) {
            return;
        }
        if (clearDeviceTokens.size() == 0) {
            return;
        }

        if (null != PushEnvironment.appContext) {
            // The request carries the SDK's current token rather than tokenInfo, so the method
            // returns when the SDK reports no token.
            TokenInfo token = MeituPush.getTokenInfo();
            if (null == token) {
                return;
            }
            // Gson writes the list as a JSON string array, such as ["ab12","cd34"], which goes
            // into one form field.
            String clearDeviceTokensStr = new Gson().toJson(clearDeviceTokens);
            HashMap<String, String> params = new HashMap<>();
            params.put("channel", String.valueOf(token.pushChannel.getPushChannelId()));
            params.put("device_token", token.deviceToken);
            params.put("clear_device_tokens", clearDeviceTokensStr);
            String url = PushConfig.getInstance().getHost() + "token/clear.json";
            RequestBody body = PushRequests.buildFormBody(params);
            PushCoreHelper.getLogger().debug("reqTokenClear " + params.toString());
            Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
            // Sent asynchronously on the shared OkHttp client, and TokenClearCallback is given the
            // same list that was sent.
            PushControl.getInstance().getHttpClient().newCall(request).enqueue(new TokenClearCallback(clearDeviceTokens));
        }
    }

    /**
     * Lazily creates the WakeManager on the shared work-thread handler. The LightPushCallback
     * listener is created once and shared with getLightPushHandler.
     */
    public WakeManager getChannelHandler() {
        if (null == channelHandler) {
            Handler messageHandler = getMessageHandler();
            if (null == listener) {
                listener = new LightPushCallback(this);
            }
            channelHandler = new WakeManager(messageHandler, listener);
        }
        return channelHandler;
    }

    /**
     * Drops the message when the SDK has no token yet, and ignores a null PushInfo or one whose id
     * is "0". Otherwise it queues message 6, which sends the received-ack from the work thread.
     */
    public void notifyMessageReceived(PushInfo pushInfo) {
        if (null == MeituPush.getTokenInfo()) {
            LogHelper log = PushCoreHelper.getLogger();
            log.errorWithThrowable(log.tag, "notifyMsgReceived deviceToken is null", null);
            return;
        }
        if (null != pushInfo && !"0".equals(pushInfo.id)) {
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = pushInfo;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Dispatches every message posted to the work-thread handler. Any Throwable is caught so one
     * failing message does not end the looper, except in debug config, where it is rethrown. Every
     * normal return is true, so Handler never falls back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // arg1 == 1 means debug. Any obj that is not an InitOptions is ignored.
                case 1: {
                    if (msg.obj instanceof InitOptions) {
                        InitOptions options = (InitOptions) msg.obj;
                        initSdk(options, msg.arg1 == 1);
                    }
                    break;
                }

                case 2: {
                    @SuppressWarnings("unchecked")
                    Pair<TokenInfo, TokenInfo> obj = (Pair<TokenInfo, TokenInfo>) msg.obj;
                    TokenInfo tokenMe = obj.first;
                    TokenInfo tokenManu = obj.second;
                    if (null != tokenMe && null != tokenManu) {
                        // Both tokens present sends a combined upload; only the first sends a
                        // single upload. If the first is null, nothing is sent and needLaunchBind
                        // keeps its value. On failure tokensByChannel is cleared, so
                        // postUploadToken treats the same tokens as new next time.
                        needLaunchBind = !PushRequests.uploadCombineToken(tokenMe, tokenManu);
                    } else if (null != tokenMe) {
                        needLaunchBind = !PushRequests.uploadToken(tokenMe);
                    }
                    if (needLaunchBind) {
                        clearTokenCache();
                    }
                    break;
                }

                case 3: {
                    // The strategy request runs on this thread, and its boolean result gates
                    // uploadTokenIfNeeded.
                    strategyReady = PushRequests.requestStrategyForChannel();
                    break;
                }

                case 4: {
                    PushChannel channel = (PushChannel) msg.obj;
                    // Releases a channel that the lazy-init list from initSdk had deferred.
                    channelManager.releaseLazyInit(channel);
                    break;
                }

                case 5: {
                    // Log configuration is applied before the click ack is sent and the topic
                    // event is reported.
                    PushCoreHelper.applyLogConfig(PushEnvironment.appContext);
                    @SuppressWarnings("unchecked")
                    Pair<PushInfo, PushChannel> obj = (Pair<PushInfo, PushChannel>) msg.obj;
                    PushInfo pushInfo = obj.first;
                    PushChannel pushChannel = obj.second;
                    PushRequests.reqMsgClickedAck(pushInfo, pushChannel);
                    logger.onTopicEvent(pushChannel.name(), pushInfo.id);
                    break;
                }

                case 6: {
                    PushInfo pushInfo = ((PushInfo) msg.obj);
                    PushRequests.reqMsgReceivedAck(pushInfo);
                    break;
                }

                case 9: {
                    PushRequests.checkNeedBindAlias();
                    break;
                }

                case 10: {
                    PushRequests.unbindAlias();
                    break;
                }

                case 7: {
                    // Messages 7, 8 and 19 are all served by the lazily created WakeManager.
                    getChannelHandler().wakeApps();
                    break;
                }
                case 8: {
                    getChannelHandler().doWakeCount();
                    break;
                }
                case 19: {
                    getChannelHandler().checkSysNotification();
                    break;
                }

                case 23: {
                    PushChannelProxy channelManager = this.channelManager;
                    if (channelManager != null) {
                        // Refreshes self-wake state for the channel class registered under id 5,
                        // if channelManager has one.
                        channelManager.refreshSelfWakeState(channelManager.getChannelClass(5));
                    }
                    break;
                }


                case 21: {
                    // Reschedules itself every 30 s. Once getMessageHandler starts it, onReset
                    // fires periodically for as long as the thread runs.
                    messageHandler.sendEmptyMessageDelayed(21, 30000L);
                    logger.onReset();
                    break;
                }

                case 20: {
                    // Queued once, when the handler is created, to report MeituPush.firstRealTime.
                    logger.onDelay(MeituPush.firstRealTime);
                    break;
                }

                case 17: {
                    getLightPushHandler().loadLightPushCache();
                    break;
                }

                case 11: {
                    // Under GDPR no light push is added; the inner break keeps the debug log for
                    // the blocked case only.
                    if (!PushRequests.isGDPR(PushEnvironment.appContext)) {
                        Pair pair = (Pair) msg.obj;
                        LightPushManager lightPush = getLightPushHandler();
                        lightPush.addLightPush(pair);
                        break;
                    }
                    LogHelper log = PushCoreHelper.getLogger();
                    log.debugWithThrowable(log.tag, "isGDPR forbid lightPush", null);
                    break;
                }

                case 16: {
                    // obj must be a Boolean, or unboxing throws into the catch. Going to the
                    // background cancels a pending message 17 on the light push handler and
                    // discards cached light pushes. Coming to the foreground sends the cache.
                    boolean isEnterBackground = (Boolean) msg.obj;
                    LightPushManager lightPush = getLightPushHandler();
                    if (isEnterBackground) {
                        if (lightPush.handler.hasMessages(17)) {
                            lightPush.handler.removeMessages(17);
                            PushConfig.getInstance().clearLightPushCache();
                            LogHelper log = PushCoreHelper.getLogger();
                            log.debugWithThrowable(log.tag, "remove MSG_BRING_BACK_2_LIFE and clearLightPush...", null);
                        }
                    } else {
                        lightPush.sendLightPushCache();
                    }
                    break;
                }

                case 12: {
                    String topicId = msg.obj.toString();
                    // arg1 carries the auto-close value passed straight to showLightPush.
                    int autoClose = msg.arg1;
                    getLightPushHandler().showLightPush(topicId, autoClose);
                    break;
                }

                case 18: {
                    PushRequests.doBeenWake(msg.obj.toString());
                    break;
                }

                case 22: {
                    if (msg.obj instanceof TokenInfo) {
                        // Message 22 comes from postTokenUpdate; any non-TokenInfo obj is ignored.
                        syncTokenToSdCard((TokenInfo) msg.obj);
                    }
                    break;
                }

                default:
                    break;
            }

        } catch (Throwable e) {
            // In debug config the throwable reaches the looper. Otherwise it is reported as an
            // error event and the handler keeps running.
            LogHelper log = PushCoreHelper.getLogger();
            log.errorWithThrowable(log.tag, "all handleMessage catch throwable", e);
            if (PushConfig.getInstance().isDebug()) {
                throw e;
            }
            logger.onErrorEvent("MeituPushControl", e);
        }
        return true;
    }

    /**
     * Double-checked creation on PushControl.class, the same lock getInstance uses. The first
     * creation queues message 20 at once and message 21 after 30 s, which starts the periodic
     * reset loop.
     */
    public Handler getMessageHandler() {
        if (messageHandler == null) {
            synchronized (PushControl.class) {
                if (messageHandler == null) {
                    messageHandler = new Handler(PushEnvironment.getWorkThread().getLooper(), this);
                    messageHandler.sendEmptyMessage(20);
                    messageHandler.sendEmptyMessageDelayed(21, 30000L);
                }
            }
        }
        return messageHandler;
    }

    /**
     * Lazily creates the LightPushManager on the shared work-thread handler, reusing the listener
     * made by either getter.
     */
    public LightPushManager getLightPushHandler() {
        if (null == lightPushHandler) {
            Handler messageHandler = getMessageHandler();
            if (null == listener) {
                listener = new LightPushCallback(this);
            }
            lightPushHandler = new LightPushManager(messageHandler, listener);
        }
        return lightPushHandler;
    }

    /**
     * A single listener shared by WakeManager and LightPushManager, created by whichever getter
     * runs first.
     */
    public PushMarker listener;

    /**
     * Runs from message 1. It needs an app id from PushCoreHelper; without one, nothing is stored.
     * Each change found here (debug mode, flavor, app version, OS level) raises PushConfig's
     * reupload flag. That flag later makes notifyUploadToken post tokens even when they are
     * unchanged.
     */
    public void initSdk(InitOptions options, boolean isDebug) {
        try {
            String strKey = PushCoreHelper.getPushAppId(PushEnvironment.appContext);
            if (TextUtils.isEmpty(strKey)) {
                LogHelper log = PushCoreHelper.getLogger();
                log.errorWithThrowable(log.tag, "BradezaAppId is null", null);
                return;
            }

            if (null != PushEnvironment.appContext) {
                // 检测Debug值是否有修改
                if(isDebug != PushConfig.getInstance().isDebug()) {
                    PushConfig.getInstance().setReuploadFlag(true);
                }
                // Written only after the comparison above, so the next init compares against this
                // value.
                PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_debug", isDebug);

                int startHour = -1;
                int endHour = -1;
                if (null != options) {
                    boolean showLog = options.getShowLog();
                    // Showing logs attaches a forwarder to the logger; hiding them sets the
                    // logger's sink to null.
                    if(showLog) {
                        LogManager.attachForwarder(PushCoreHelper.getLogger());
                    }
                    else {
                        LogHelper log = PushCoreHelper.getLogger();
                        if (log != null) {
                            log.sink = null;
                        }
                    }
                    PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_show_log", options.getShowLog());
                    String flavor = options.getFlavor();
                    if(!TextUtils.isEmpty(flavor)) {
                        String oldFlavor = PushConfig.getInstance().getFlavor();
                        // A blank new flavor leaves the stored one in place. Only a different
                        // non-blank flavor is saved and triggers reupload.
                        if(!TextUtils.isEmpty(flavor) && !oldFlavor.equals(flavor)){
                            PushConfig.getInstance().setReuploadFlag(true);
                            PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_flavor", flavor);
                        }
                    }
                    // A zero uid, or a blank imei, gid, country or language, keeps the values
                    // already in PushConfig.
                    if (options.getUid() != 0) {
                        PushConfig.getInstance().setUid(options.getUid());
                    }
                    String imei = options.getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        PushConfig.getInstance().setImei(imei);
                    }
                    String gid = options.getGID();
                    if (!TextUtils.isEmpty(gid)) {
                        PushConfig.getInstance().setGid(gid);
                    }
                    if (!TextUtils.isEmpty(options.getCountry())) {
                        PushConfig.getInstance().setCountry(options.getCountry());
                    }
                    if (!TextUtils.isEmpty(options.getAppLang())) {
                        PushConfig.getInstance().setAppLang(options.getAppLang());
                    }
                    startHour = options.getStartHour();
                    endHour = options.getEndHour();
                    // Accepted hours satisfy 0 <= start < end < 48. Start 8 with end 22 is stored;
                    // start 22 with end 8, or any end of 48, is only logged and earlier stored
                    // hours stay.
                    if (startHour >= 0 && startHour < endHour && endHour < 48) {
                        PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig", "key_start_hour", startHour);
                        PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig", "key_end_hour", endHour);
                    } else {
                        PushCoreHelper.getLogger().debug("invalid params, startHour=" + startHour + " endHour=" + endHour);
                    }

                    // The notification state is read fresh on every init and stored as the silent
                    // setting.
                    int state = PushHelper.getNotificationState(PushEnvironment.appContext);
                    PushConfig.getInstance().setSilent(state);
                    PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_use_httpSig", options.isUseHttpSig());
                    PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_use_jpush", options.isUseJPush());
                    PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_notification_permission", options.isAppAllowSelfWake());
                    // Queues message 23 after the self-wake preference above has been written.
                    notifyAppActive();
                    // 配置延迟渠道初始化
                    PushChannelProxy channelManager = this.channelManager;
                    List<PushChannel> lazyInitList = options.getLazyInitList();
                    // Channels listed here are deferred, and message 4 later releases each one.
                    // The list is extended under the PushChannelProxy class lock.
                    if (lazyInitList != null && lazyInitList.size() > 0) {
                        synchronized (PushChannelProxy.class) {
                            channelManager.lazyChannels.addAll(lazyInitList);
                        }
                    }
                }

                // Runs whether or not options were given. The debug line shows hours only when
                // options supplied both values.
                String availChannels = PushControl.getAvailableChannels();
                PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_channel_array", availChannels);
                PushCoreHelper.getLogger().debug("Client Channel Array:" + availChannels + " SDK=" + "2.3.17"
                        + (isDebug ? "(debug) " : " ")
                        + ((startHour != -1 && endHour != -1) ? (startHour + ":" + endHour + " ") : " ")
                        + PushEnvironment.appContext.getPackageName() + "=" + android.os.Process.myPid());

                PushConfig config = PushConfig.getInstance();
                PackageInfo packageInfo = PushCoreHelper.getPackageInfo4(PushEnvironment.appContext);
                String strVn = "";
                if (null != packageInfo) {
                    strVn = packageInfo.versionName;
                }
                String oldVersionName = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_version", "");
                // A blank version name skips the check. Otherwise a new version raises reupload
                // once and is stored for the next comparison.
                if (!TextUtils.isEmpty(strVn) && !oldVersionName.equals(strVn)) {
                    config.setReuploadFlag(true);
                    PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_version", strVn);
                }

                PushConfig osConfig = PushConfig.getInstance();
                String osVersion = java.lang.Integer.toString(Build.VERSION.SDK_INT);
                String oldOsVersion = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_os_version", "");
                // Integer.toString never returns an empty string, so any change of SDK level
                // raises reupload once.
                if (!TextUtils.isEmpty(osVersion) && !oldOsVersion.equals(osVersion)) {
                    osConfig.setReuploadFlag(true);
                    PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_os_version", osVersion);
                }

                // 初始化时判断是否达到GDPR要求
                boolean isGdpr = PushRequests.isGDPR(PushEnvironment.appContext);
                // Under GDPR both no-wake settings are applied before any channel or network work
                // starts below.
                if (isGdpr) {
                    // 在gdpr情况下禁止push相关组件唤醒
                    PushConfig.getInstance().setNoWake(2);
                    PushConfig.getInstance().setNoWake(1);
                    LogHelper log = PushCoreHelper.getLogger();
                    log.debugWithThrowable(log.tag, "isGDPR forbid activity&service wake.", null);
                }

                // initHubble leads to message 3, the strategy request, either at once or from its
                // connection callback.
                initHubble();

                WakeManager channelHandler = getChannelHandler();
                // If the WakeManager has no notification status yet, message 19 checks the system
                // notification state 10 s later.
                if (TextUtils.isEmpty(channelHandler.notificationStatus)) {
                    channelHandler.handler.sendEmptyMessageDelayed(19, 10000L);
                }
                registerConnectivityReceiver();
            }
        } catch (Throwable e) {
            // With MeituPush.isOpenTest set, errors propagate. Otherwise they are logged and the
            // rest of init is skipped.
            if (MeituPush.isOpenTest) {
                throw e;
            } else {
                LogHelper log = PushCoreHelper.getLogger();
                log.errorWithThrowable(log.tag, "MeituPush init failed", e);
            }
        }

    }

    /**
     * Sets JPush debug mode to match PushConfig and initializes it. Any failure, including a
     * missing library class, is only logged.
     */
    public void initJPushWake() {
        try {
            JPushInterface.setDebugMode(PushConfig.getInstance().isDebug());
            JPushInterface.init(PushEnvironment.appContext);
            LogHelper log = PushCoreHelper.getLogger();
            log.debugWithThrowable(log.tag, "jpush.wake init done.", null);
        } catch (Throwable throwable) {
            PushCoreHelper.getLogger().error("initJpushWake errors." + throwable.getMessage());
        }
    }


    /**
     * 推送连接上报过滤
     */
    public synchronized boolean shouldFilter(String pushUri) {
        // An empty URI is always filtered. Otherwise the result is whatever addRecentToken returns
        // for this URI, from a cache kept for the instance's life.
        if (TextUtils.isEmpty(pushUri)) {
            return true;
        }
        if (null == filterRule) {
            filterRule = new RecentTokenCache();
        }
        return filterRule.addRecentToken(pushUri);
    }

    // 保存活跃渠道的token，用于判断token是否变化
    public final synchronized boolean isTokenChanged(TokenInfo tokenInfo) {
        // Null never counts as changed. Otherwise the token is compared through TokenInfo.isDiff
        // with the one last stored for the same channel id. It is stored only when different, so a
        // second call with the same token returns false.
        if (null == tokenInfo) {
            return false;
        }
        int channelID = tokenInfo.pushChannel.getPushChannelId();
        TokenInfo tokenOld = tokensByChannel.get(channelID);

        boolean changed = TokenInfo.isDiff(tokenOld, tokenInfo);
        if (changed) {
            tokensByChannel.put(channelID, tokenInfo);
        }
        return changed;
    }

    public void postTokenUpdate(TokenInfo tokenInfo) {
        // Only MT_PUSH tokens queue message 22, so the SD-card sync runs on the work thread.
        // tokenInfo must be non-null because its channel is read.
        if (null != PushEnvironment.appContext && tokenInfo.pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
            Message message = messageHandler.obtainMessage(22, tokenInfo);
            messageHandler.sendMessage(message);
        }
    }


    public void uploadTokenIfNeeded() {
        //首先，若isTokenReady false，需要重新turnOnPush
        if (!PushConfig.getInstance().hasValidToken()) {
            LogHelper log = PushCoreHelper.getLogger();
            log.errorWithThrowable(log.tag, "notifyNeedUploadToken() goto turnOnPush. isTokenReady false.", null);
            switchChannels(PushConfig.getPushChannels());
            return;
        }
        if (!PushConfig.getInstance().isReuploadFlag() && strategyReady) {
            LogHelper log = PushCoreHelper.getLogger();
            log.errorWithThrowable(log.tag, "notifyNeedUploadToken return. hasRequestStrategy true.", null);
            return;
        }
        PushConfig config = PushConfig.getInstance();
        String appLang = getLocale(PushEnvironment.appContext);
        String oldLang = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_lang", "");
        if (!TextUtils.isEmpty(appLang) && !oldLang.equals(appLang)) {
            config.setReuploadFlag(true);
            PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_lang", appLang);
        }
        notifyUploadToken(null);
    }


    public void notifyUploadToken(@Nullable TokenInfo tokenInfo) {
        // Returns without a network connection or when MeituPush.isCombine() is -1. Then 0 takes
        // the single-token path and 1 the combined path.
        if (!PushCoreHelper.isNetworkConnected(PushEnvironment.appContext)) {
            return;
        }
        int combine = MeituPush.isCombine();
        if (combine == -1) {
            return;
        }
        PushConfig config = PushConfig.getInstance();
        // The incoming token is recorded under the config lock, keyed by channel id. This happens
        // only when it has a channel, a non-empty device token and a valid id.
        synchronized (config) {
            if (null != tokenInfo && tokenInfo.pushChannel != null && !TextUtils.isEmpty((tokenInfo.deviceToken))) {
                int pushId = tokenInfo.pushChannel.getPushChannelId();
                if (PushChannel.isValid(pushId)) {
                    PushCoreHelper.getLogger().debug("setPendingTokenInfo " + tokenInfo.pushChannel.name());
                    config.tokenInfos.put(pushId, tokenInfo);
                }
            }
        }

        // A manufacturer token in single mode, while an MT_PUSH token (live or cached) passes
        // isMeitu, switches config to combined mode on this channel, and this call continues as
        // combined.
        if (combine == 0 && PushChannel.isManufactor(tokenInfo)) {
            TokenInfo tokenMe = PushConfig.getInstance().getTokenInfo(PushChannel.MT_PUSH);
            if (PushChannel.isMeitu(null == tokenMe ? PushConfig.getInstance().getCachedTokenInfo(PushChannel.MT_PUSH.getPushChannelId()) : tokenMe)) {
                PushConfig.getInstance().setCombineChannel(tokenInfo.pushChannel.getPushChannelId());
                LogHelper log = PushCoreHelper.getLogger();
                log.debugWithThrowable(log.tag, "switch single meitu to combine. notify is manu.", null);
                combine = 1;
            }
        }
        boolean isReupload = PushConfig.getInstance().isReuploadFlag();
        if (combine == 1) {
            TokenInfo tokenMe = PushConfig.getInstance().getTokenInfo(PushChannel.MT_PUSH);
            TokenInfo tokenManu = PushConfig.getInstance().getCombineTokenInfo();
            TokenInfo tokenLMe = PushConfig.getInstance().getCachedTokenInfo(PushChannel.MT_PUSH.getPushChannelId());
            TokenInfo tokenLManu = PushConfig.getInstance().getCachedTokenInfo(PushConfig.getInstance().getCombineChannel());
            // Each getTokenInfo result is compared with getCachedTokenInfo for the same channel.
            // Where they differ, the cached one is used for the upload.
            boolean diffMe = TokenInfo.isDiff(tokenMe, tokenLMe);
            boolean diffManu = TokenInfo.isDiff(tokenManu, tokenLManu);

            if (diffMe) {
                tokenMe = tokenLMe;
            }
            if (diffManu) {
                tokenManu = tokenLManu;
            }

            // 超时广播，交由 InnerReceiver 处理
            String action = StringHelper.newBuilderFromString("action.token.timeout.").append(PushCoreHelper.getMetaString(PushEnvironment.appContext, "PUSH_KIT_APP_ID")).toString();
            Intent intent = new Intent(action);
            intent.setClassName(PushEnvironment.appContext, InnerReceiver.class.getName());
            intent.setPackage(PushEnvironment.appContext.getPackageName());
            PendingIntent pending = null;
            try {
                // Same action, target class and request code 0 give the same PendingIntent each
                // time, so the cancel below matches the alarm set earlier. If getBroadcast throws,
                // pending stays null and the method returns.
                pending = PendingIntent.getBroadcast(PushEnvironment.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Throwable throwable) {
                LogHelper log = PushCoreHelper.getLogger();
                log.errorWithThrowable(log.tag, "getBroadcast errors", throwable);
            }

            if (null == pending) {
                return;
            }

            // Until both tokens exist, the 15 s timeout alarm is set again and nothing is
            // uploaded.
            if (null == tokenManu || null == tokenMe) {
                PushCoreHelper.scheduleAlarm(PushEnvironment.appContext, pending, 15000L);
                LogHelper log = PushCoreHelper.getLogger();
                log.errorWithThrowable(log.tag, "setAlarmForTimeout, return", null);
                return;
            }

            // The second token must be a manufacturer token, or nothing is uploaded and the alarm
            // stays set.
            if (!PushChannel.isManufactor(tokenManu)) {
                PushCoreHelper.getLogger().error("notifyUploadToken return. reqTokenInfoManu is NOT manu. " + tokenManu);
                return;
            }

            PushCoreHelper.cancelAlarm(PushEnvironment.appContext, pending);
            LogHelper log = PushCoreHelper.getLogger();
            log.debugWithThrowable(log.tag, "notifyUploadToken cancelAlarmForTimeout", null);

            boolean isDiff = diffMe || diffManu;
            if (isDiff) {
                PushConfig.getInstance().setReuploadFlag(true);
                isReupload = true;
            }
            // Unchanged tokens, no reupload flag and needLaunchBind false post nothing; any one of
            // them true calls postUploadToken. That call still posts only when isTokenChanged
            // reports a difference.
            boolean doit = isDiff || isReupload || needLaunchBind;
            PushCoreHelper.getLogger().debug("notifyUploadToken combine:" + doit
                    + ", isReupload=" + isReupload + " isDiff=" + isDiff + " diffMain=" + diffMe
                    + " diffManu=" + diffManu + " needLaunchBind=" + needLaunchBind);
            if (doit) {
                postUploadToken(tokenMe, tokenManu);
            }
        } else if (combine == 0) {
            TokenInfo tokenTmp = PushConfig.getInstance().getSingleTokenInfo();

            // A differing token raises reupload. When isDiff reports no difference, the stored
            // single token is uploaded in place of the argument, so the call with null from
            // uploadTokenIfNeeded uploads the stored token.
            boolean diff = TokenInfo.isDiff(tokenTmp, tokenInfo);
            if (diff) {
                PushConfig.getInstance().setReuploadFlag(true);
                isReupload = true;
            } else {
                tokenInfo = tokenTmp;
            }
            boolean doit = diff || isReupload || needLaunchBind;
            PushCoreHelper.getLogger().debug("notifyUploadToken single:" + doit
                    + ", isReupload=" + isReupload + " isDiff=" + diff + " needLaunchBind=" + needLaunchBind);
            if (doit) {
                postUploadToken(tokenInfo, null);
            }
        }
    }

    public final void postUploadToken(TokenInfo tokenMe, TokenInfo tokenManu) {
        // Both isTokenChanged calls always run, so each channel's stored token updates even when
        // the first already differs. Posting A and B twice sends message 2 once, until a failed
        // upload clears the cache.
        boolean diffMe = isTokenChanged(tokenMe);
        boolean diffManu = isTokenChanged(tokenManu);
        boolean doit = (diffMe || diffManu);
        PushCoreHelper.getLogger().debug("notifyUploadToken=" + doit + ", main=" + diffMe + " manu=" + diffManu);
        if (doit) {
            Message message = Message.obtain();
            message.what = 2;
            // tokenManu is null on the single path, which message 2 treats as a single upload.
            message.obj = new Pair<>(tokenMe, tokenManu);
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Built once per instance and also published to PushCoreHelper.httpClient. Interceptors run
     * in the order added, so the signature step sees the common params.
     */
    public OkHttpClient getHttpClient() {
        // The client uses 10 s connect, read and write timeouts and retries failed connections. It
        // is built under the PushHelper class lock.
        if (null == httpClient) {
            Interceptor[] interceptors = new Interceptor[2];
            interceptors[0] = new CommonParamsInterceptor();
            interceptors[1] = new SigInterceptor();

            synchronized (PushHelper.class) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true);
                for (int i = 0; i < 2; i++) {
                    builder.addInterceptor(interceptors[i]);
                }
                PushCoreHelper.httpClient = builder.build();
            }
            httpClient = PushCoreHelper.httpClient;
        }
        return httpClient;
    }

    public final void registerConnectivityReceiver() {
        // Registers once, and only on API 24 or later, where manifest-declared receivers no longer
        // get CONNECTIVITY_CHANGE. The field is set before the post, so a second call returns even
        // before registration has run.
        if (connectivityReceiver != null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 24) {
            final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            connectivityReceiver = new InnerReceiver();
            // 在主线程注册网络变化广播
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PushEnvironment.appContext.registerReceiver(PushControl.this.connectivityReceiver, filter);
                    PushCoreHelper.getLogger().debug(StringHelper.newBuilderFromString("bradeza register CONNECTIVITY_ACTION ")
                            .append(Build.VERSION.SDK_INT).toString());
                }
            });
        }
    }

    /**
     * Queues message 3 at once if MonitorHolder cannot load or there is no client. Otherwise
     * message 3 comes from the connection callback.
     */
    public final void initHubble()
    {
        boolean isSupport = true;
        try {
            MonitorHolder.getInstance();
        } catch (Throwable e) {
            isSupport = false;
            PushCoreHelper.getLogger().error("isHubbleSupport=false" + e.getMessage());
        }
        if (!isSupport) {
            messageHandler.sendEmptyMessage(3);
            return;
        }

        OkHttpClient client = getHttpClient();
        if (null == client) {
            messageHandler.sendEmptyMessage(3);
            return;
        }

        // Debug config picks the pre-release report host. Both hub host choices come from
        // ServerEnv.getBaseUrl().
        boolean isDebug = PushConfig.getInstance().isDebug();
        String hostOnline = ServerEnv.getBaseUrl();
        String reportOnline = "https://report.example/";
        String hostPre = ServerEnv.getBaseUrl();
        String reportPre = "http://testreport.example/";
        final String hubbleHubHost = isDebug ? hostPre : hostOnline;
        final String hubbleReportHost = isDebug ? reportPre : reportOnline;
        NetworkReporter.buildConnections(client, new BuildCallback() {
            @Override
            public void onBuildResult(boolean isSuccess, String initHost, Throwable error) {
                // The callback ignores isSuccess; only whether the reported host is a prefix of
                // the hub host decides whether message 3 is sent.
                if (hubbleHubHost.startsWith(initHost)) {
                    messageHandler.sendEmptyMessage(3);
                }
            }
        }, hubbleHubHost, hubbleReportHost);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void switchChannels(PushChannel[] arrChannel) {
        // An empty or null array is logged and ignored, as is an array longer than two.
        if (null == arrChannel || arrChannel.length == 0) {
            LogHelper log = PushCoreHelper.getLogger();
            log.errorWithThrowable(log.tag, "No PushChannel to switch", null);
            return;
        }


        PushChannel curChannelMe = null;
        PushChannel curChannelManu = null;
        // A single channel becomes the primary whatever it is. Two channels must be exactly one
        // MT_PUSH and one other. A null entry is skipped, which then fails one of the two checks
        // below.
        if (arrChannel.length == 1) {
            curChannelMe = arrChannel[0];
        } else if (arrChannel.length == 2) {
            for (int i = 0; i < arrChannel.length; ++i) {
                if (null == arrChannel[i]) {
                    PushCoreHelper.getLogger().error("channel is null.continue.i=" + i);
                    continue;
                }

                int nPushChannelID = arrChannel[i].getPushChannelId();
                if (nPushChannelID == PushChannel.MT_PUSH.getPushChannelId()) {
                    curChannelMe = arrChannel[i];
                } else {
                    curChannelManu = arrChannel[i];
                }
            }

            if (null == curChannelMe) {
                LogHelper log = PushCoreHelper.getLogger();
                log.errorWithThrowable(log.tag, "arrChannel.length=2 but no MT_PUSH,return.", null);
                return;
            }

            if (null == curChannelManu) {
                LogHelper log = PushCoreHelper.getLogger();
                log.errorWithThrowable(log.tag, "arrChannel.length=2 but both are MT_PUSH,return.", null);
                return;
            }
        } else if (arrChannel.length > 2) {
            LogHelper log = PushCoreHelper.getLogger();
            log.errorWithThrowable(log.tag, "PushChannel.length > 2, return.", null);
            return;
        }

        PushChannel[] arrPushChannel;
        if (null == curChannelManu) {
            PushChannel channelOld = PushChannel.NONE;
            // Only used for the log line, naming the channel the SDK token was on before the
            // switch.
            TokenInfo tokenInfo = MeituPush.getTokenInfo();
            if (null != tokenInfo) {
                channelOld = tokenInfo.pushChannel;
            }
            arrPushChannel = new PushChannel[]{curChannelMe};
            PushCoreHelper.getLogger().debug("switch single, switch channel from " + channelOld + " to channel " + curChannelMe);
        } else {
            PushCoreHelper.getLogger().debug(StringHelper.newBuilderFromString("switch combine, channel[").append(curChannelManu.name()).append(",MT_PUSH]").toString());
            arrPushChannel = new PushChannel[] {curChannelMe, curChannelManu};
        }

        int pushChannelIdManu = PushChannel.NONE.getPushChannelId();
        if (curChannelManu != null) {
            pushChannelIdManu = curChannelManu.getPushChannelId();
        }

        int pushChannelIdMe = curChannelMe.getPushChannelId();

        // Each listed id outside the chosen pair is turned off through its class, when
        // channelManager has one; ids equal to NONE are skipped. For example, choosing MT_PUSH
        // alone turns off the other seven ids that have classes.
        int[] arrPushChannelMarker = {
                PushChannel.GE_TUI.getPushChannelId(),
                PushChannel.XIAO_MI.getPushChannelId(),
                PushChannel.FCM.getPushChannelId(),
                PushChannel.MT_PUSH.getPushChannelId(),
                PushChannel.HUA_WEI.getPushChannelId(),
                PushChannel.MEI_ZU.getPushChannelId(),
                PushChannel.OPPO.getPushChannelId(),
                PushChannel.VIVO.getPushChannelId()
        };
        // 关闭当前未使用的渠道
        for (int i = 0; i < arrPushChannelMarker.length; ++i) {
            if (arrPushChannelMarker[i] == PushChannel.NONE.getPushChannelId()) {
                continue;
            }

            if (arrPushChannelMarker[i] == pushChannelIdMe || arrPushChannelMarker[i] == pushChannelIdManu) {
                continue;
            }

            Class channelClass = null;
            if (channelManager != null) {
                channelClass = channelManager.getChannelClass(arrPushChannelMarker[i]);
            }

            if (channelClass != null) {
                PushChannelProxy.turnOffChannel(channelClass);
            }
        }
        // Runs after the turn-off loop, with the primary channel first in the array.
        applyChannels(arrPushChannel);
    }

    /**
     * initChannels runs before turnOnChannels. An Exception is logged with the logger's tag, but
     * an Error propagates.
     */
    public void applyChannels(PushChannel[] pushChannels) {
        try {
            if (channelManager != null) {
                channelManager.initChannels(pushChannels);
                channelManager.turnOnChannels(pushChannels);
            }
        } catch (Exception e) {
            LogHelper log = PushCoreHelper.getLogger();
            String t = log.tag;
            log.errorWithThrowable(t, t, e);
        }
    }
}
