/*
 * Runs an MQTT push channel from one worker-thread Handler. Public notify methods and
 * notifyMessage post messages, and doMessage dispatches each one on that thread, where the
 * worker-annotated methods expect to run; only two Runnables go to the main looper. Turning push
 * on records the debug mode and sets the type-5 turn flag. checkConnect then refreshes the server
 * address list, client id and token over HTTP when needed, and tryPahoConnect builds or reuses a
 * Paho client, connects with an appkey/token password, subscribes and pings. Settings live in the
 * "mt_push.config" SharedPreferences, so initContext must set applicationContext first, and
 * failures rotate addresses, clear the token or re-queue MSG_CHECK_CONNECT, bounded by tryCount.
 */
package com.renvozo.bradeza.mtpush.sdk;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.renvozo.bradeza.mtpush.WakeupJobService;
import com.renvozo.bradeza.mtpush.WakeupReceiver;
import com.renvozo.bradeza.mtpush.WakeupService;

import app.log.LogHelper;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;
import app.push.core.PushRequestFactory;
import app.push.core.PrefsHelper;
import bradeza.core.GdprChecker;
import app.push.listener.PushListener;
import bradeza.logger.MqttLogger;
import app.transfer.config.ServerEnv;
import app.push.mqtt.PahoConnection;
import app.push.mqtt.PushConfig;
import app.push.mqtt.SleepChecker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Implements Handler.Callback so that every message posted to the worker handler reaches
 * handleMessage, which forwards it to doMessage.
 */
public class MTPushManager implements Handler.Callback {

    /**
     * 尝试去开启Push功能
     * arg1指向isDebug变量 ,0则是 isDebug=true ,反之是 isDebug=false
     */
    public static final int MSG_TURN_ON_PUSH = 0x01;
    /**
     * 检测是否需要重连，如果需要，则重连
     * arg1指向closeConnectFlag , 0则表示为true ,反之是false
     */
    public static final int MSG_CHECK_CONNECT = 0x02;
    /**
     * 检测用新的ip创建MQTTClient ,没有上述的参数
     */
    public static final int MSG_CHECK_NEW_MQTT_CLIENT = 0x03;
    /**
     * 判断是否需要手动的ping一下服务器
     */
    public static final int MSG_CHECK_PING = 0x04;
    /**
     * 尝试去订阅一个主题
     */
    public static final int MSG_TRY_SUBSCRIBE = 0x05;
    /**
     * 关闭Push功能
     */
    public static final int MSG_TURN_OFF_PUSH = 0x6;


    /**
     * Status relay messages. MSG_MQTT_START carries a String in obj and starts a repeating
     * 30-second MSG_MQTT_GOING notice with that String. MSG_MQTT_END carries a Pair of String and
     * Throwable and cancels the notice.
     */
    public static final int MSG_MQTT_START = 0x7;
    public static final int MSG_MQTT_GOING = 0x8;
    public static final int MSG_MQTT_END = 0x9;

    // 控制自唤醒
    public static final int MSG_SELF_WAKE_CONTROL = 0x0a;

    // IP地址的匹配方式
    public static String PATTERN_IP = "(\\d*\\.){3}\\d*";
    /**
     * Created eagerly when the class initialises, so the constructor runs then: PushEnvironment's
     * work thread must be obtainable at that moment, and PushEnvironment.appContext at that moment
     * decides which listener is used.
     */
    private static final MTPushManager INSTANCE = new MTPushManager();
    /**
     * Bound to the work thread's looper, so every message handled here runs serially on that one
     * thread.
     */
    private Handler handler;
    private Context applicationContext;
    /**
     * Counts connection attempts. checkConnect increments it and stops at 3, tryPahoConnect stops
     * creating clients at 3, and waitingTime adds a delay once it is non-zero;
     * clearReconnectAction is the method here that sets it back to 0.
     */
    private int tryCount = 0;
    /**
     * The single Paho wrapper. Its client, connecting flag and connect options are read and
     * written by tryPahoConnect, and it holds its own reference to the listener given at
     * construction.
     */
    private PahoConnection pahoClient;
    /**
     * Starts as NOOP and is replaced once in initMTPushListener; doMessage and handleMessage
     * report status and failures through it.
     */
    private PushListener listener = PushListener.NOOP;
    /**
     * Non-null once a turn-on has created a connectivity receiver; stopPush unregisters it and
     * resets it to null so that a later turn-on registers a fresh one.
     */
    private WakeupReceiver wakeupReceiver;

    /**
     * Picks the listener before building PahoConnection, because the connection keeps the listener
     * it is given; reversing these two steps would hand it the NOOP default.
     */
    private MTPushManager() {
        handler = new Handler(PushEnvironment.getWorkThread().getLooper(), this);
        initMTPushListener();
        pahoClient = new PahoConnection(listener);
    }

    public static MTPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops any queued reconnect check and resets the attempt counter, so the next checkConnect is
     * allowed another three attempts.
     */
    public void clearReconnectAction() {
        handler.removeMessages(MSG_CHECK_CONNECT);
        tryCount = 0;
    }

    /**
     * Runs on the worker looper for each message and always returns true; exceptions propagate to
     * handleMessage, which decides between rethrowing and reporting.
     */
    @WorkerThread
    private boolean doMessage(Message msg) {

        switch (msg.what) {
            case MSG_TURN_ON_PUSH:
                // notifyTurnOnPush encodes debug as arg1 0, so any other value means release mode.
                boolean isDebug = msg.arg1 == 0;

                LogHelper onLogger = PushCoreHelper.getLogger();
                onLogger.debugWithThrowable(onLogger.tag, "MTPush On", null);

                // 0.初始化isDebug状态
                init(applicationContext, isDebug);
                // 2.开启MTPush（5为MTPush的类型）
                PushCoreHelper.setTurnFlag(applicationContext, 5, true);
                // 3.连接
                checkConnect(false);
                // 4.sendRegisterToken
                final String token = PushConfig.instance.getToken(applicationContext);
                // The token is read after checkConnect, so a token fetched during that call is the
                // one reported; when it is a fresh one, requestRegisterToken has already reported
                // it as well.
                PushCoreHelper.sendRegisterToken(applicationContext, token, 5);
                // 5.注册wakeup receiver，保证联网后连接
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && wakeupReceiver == null) {
                    wakeupReceiver = new WakeupReceiver();
                    Handler handlerUI = new Handler(Looper.getMainLooper());
                    handlerUI.post(new Runnable() {
                        @Override
                        public void run() {
                            // Registers with the application context, the same context stopPush is
                            // given on turn-off, so the later unregister call matches.
                            applicationContext.registerReceiver(wakeupReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                            PushCoreHelper.getLogger().debug(new StringBuilder("mt register CONNECTIVITY_ACTION on ").append(Build.VERSION.SDK_INT).toString());
                        }
                    });
                }

                // 6.发送本地的push
                releaseLocalMsg();

                break;
            // Queued by notifyCheckConnect and by newMqttClientByUIThread, which both use arg1 0
            // for close-and-reconnect.
            case MSG_CHECK_CONNECT:
                // arg1 为 0 的时候, isCloseAndReconnect 为 true
                checkConnect(msg.arg1 == 0);
                break;
            case MSG_CHECK_PING:
                pahoClient.checkPing();
                break;
            case MSG_TRY_SUBSCRIBE:
                trySubscribe();
                break;
            // Turn-off only acts while the type-5 flag is set, so repeated turn-off messages do
            // nothing after the first one.
            case MSG_TURN_OFF_PUSH:

                LogHelper offLogger = PushCoreHelper.getLogger();
                offLogger.debugWithThrowable(offLogger.tag, "MTPush Off", null);
                if (PushCoreHelper.getTurnFlag(applicationContext, 5)) {
                    // 1.关闭Push
                    MTPushManager.getInstance().stopPush(applicationContext);
                    // 2.关闭Push标志
                    PushCoreHelper.setTurnFlag(applicationContext, 5, false);
                }
                break;
            // A non-String obj is ignored and no progress notice is started.
            case MSG_MQTT_START:
                Object obj = msg.obj;
                if (obj instanceof String) {
                    String s = String.valueOf(obj);
                    // Passes the connection's current sequence number, which tryPahoConnect
                    // increments before each connect attempt.
                    listener.onStatus(s, (PahoConnection.messageType));

                    //建立一个超过30秒没有stop的消息
                    Message message = Message.obtain();
                    message.obj = s;
                    message.what = MSG_MQTT_GOING;
                    // For example, a START at time t produces onStop notices at t+30 s, t+60 s and
                    // so on, until MSG_MQTT_END removes the pending message.
                    handler.sendMessageDelayed(message, 30 * 1000);
                }
                break;
            // Each run reposts itself, so the notice repeats every 30 seconds until an END message
            // arrives.
            case MSG_MQTT_GOING://连接超过30秒不返回状态就会每30秒提示状态
                Object obj1 = msg.obj;
                if (obj1 instanceof String) {
                    String s = String.valueOf(obj1);
                    listener.onStop(s, PahoConnection.messageType);

                    // 再发送一个消息,进行这样的一个循环
                    handler.removeMessages(MSG_MQTT_GOING);
                    Message message = Message.obtain();
                    message.what = MSG_MQTT_GOING;
                    message.obj = s;
                    handler.sendMessageDelayed(message, 30 * 1000);
                }
                break;
            case MSG_MQTT_END:
                // Cancels the progress loop first, so it stops even when obj is not a Pair and no
                // warning is sent.
                handler.removeMessages(MSG_MQTT_GOING);
                Object obj2 = msg.obj;
                if (obj2 instanceof Pair) {
                    Pair pair = (Pair) obj2;
                    String first = (String) pair.first;
                    Throwable second = (Throwable) pair.second;
                    listener.onWarning(first, PahoConnection.messageType, second);
                }
                break;
            // Schedules the periodic wake-up job only when both the notification permission and
            // the "key_self_wake" preference are true; otherwise it cancels that job.
            case MSG_SELF_WAKE_CONTROL:
                // 1 获取通知权限
                boolean wakePermission = app.push.core.PushConfig.getInstance().getNotificationPermission();
                // 2 获取自唤醒权限
                boolean netPermission = PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig",
                        "key_self_wake", false);
                PushCoreHelper.getLogger().debug("appWakePermission:" + wakePermission + ", netWakePermission:" + netPermission);

                // The wake-up service is started on every self-wake message, before the job
                // decision is made.
                WakeupService.startWakeupService(applicationContext, "turnOnMTPush");

                Context context = applicationContext;
                // If the job succeeds in scheduling, this will return RESULT_SUCCESS
                int result = 0;
                boolean wake = wakePermission && netPermission;
                long selfWakeInterval = PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig",
                        "key_self_wake_interval", 0L);
                // 周期最短15分钟
                long DATA_IN_MS = (selfWakeInterval <= 15 * 60 * 1000L) ? 15 * 60 * 1000L : selfWakeInterval;
                // Scheduling and cancelling both use the id 0, so a later self-wake message with
                // wake false cancels the job that an earlier message scheduled.
                int ID = 0;
                int flags = WakeupJobService.UNUSED_FLAGS;
                JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(ID, new ComponentName(context, WakeupJobService.class));

                jobInfoBuilder.setPeriodic(DATA_IN_MS);
                // JobInfo only accepts a persisted job when the app holds RECEIVE_BOOT_COMPLETED;
                // without it the job survives only until reboot.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED) {
                    jobInfoBuilder.setPersisted(true);
                }
                // Any network type satisfies the job, so it runs only while some connection is
                // available.
                jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                try {
                    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    JobInfo jobInfo = jobInfoBuilder.build();
                    if (wake)
                        result = scheduler.schedule(jobInfo);
                    else
                        scheduler.cancel(jobInfo.getId());
                    PushCoreHelper.getLogger().debug("schedule mtpush.jobService result=" + result);
                } catch (Throwable e) {
                    PushCoreHelper.getLogger().error("scheduleJobService error. goMTPush directly." + e.getClass().getName() + " " + e.getMessage());
                } finally {
                    // 调度未成功时直接启动
                    if (result != JobScheduler.RESULT_SUCCESS) {
                        // Also reached after a successful cancel, because result is still 0 then.
                        WakeupService.goMTPush(context, "scheduleJobService");
                    }
                }
                break;

        }
        // Always reports the message as handled, including for unknown what values.
        return true;
    }

    //PushListener适配MTPush，通过Debug开启和关闭
    private void initMTPushListener() {
        // Logging goes to MqttLogger only outside GDPR regions; with no context or inside GDPR the
        // NOOP listener is kept. Within this class the method is called only from the constructor.
        try {
            if (PushEnvironment.appContext == null || GdprChecker.isInGdpr(PushEnvironment.appContext)) {
                listener = PushListener.NOOP;
            } else {
                listener = MqttLogger.instance;
            }
        } catch (Throwable ignore) {
            // On any failure the listener keeps its previous value, NOOP at construction.
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "no bradeza.action.MTPushListener", null);
        }
    }

    /**
     * Compares the requested debug mode with the stored one; on a change it wipes all cached push
     * configuration and drops the connection.
     */
    @WorkerThread
    public void init(Context context, boolean isDebug) {
        boolean lastDebug = PushConfig.instance.isDebug(context);
        StringBuilder sb = new StringBuilder();
        sb.append("MTPush init isDebug = " + isDebug);
        if (isDebug != lastDebug) {
            // 如果发现不一致,则清空原来的数据
            sb.append(", but oldDebug=");
            sb.append(lastDebug);
            sb.append(" clear all cache data.");
            // Clears the whole "mt_push.config" file, including the address list, index, token,
            // client id and request flags. The next checkConnect therefore refetches the
            // addresses, and requestRegisterToken proceeds because its flag now reads its default
            // true.
            context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE).edit().clear().apply();
            pahoClient.disconnect();
        }

        PushCoreHelper.getLogger().debug(sb.toString());

        // Written after the clear, so the new mode survives it; the next init compares against
        // this value.
        PrefsHelper.putBooleanPref(context, "mt_push.config", "key_debug", isDebug);
    }

    /**
     * Clears the turn flag first, so any queued tryPahoConnect or requestRegisterToken returns
     * early instead of reconnecting.
     */
    @WorkerThread
    public void stopPush(Context context) {
        PushCoreHelper.setTurnFlag(applicationContext, 5, false);

        pahoClient.disconnect();
        if (wakeupReceiver != null) {
            // Only unregisters when this instance created a receiver; the field is then reset so
            // that a later turn-on registers again.
            context.unregisterReceiver(wakeupReceiver);
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "mt unregister CONNECTIVITY_ACTION", null);
            wakeupReceiver = null;
        }
    }

    /**
     * 只能在子线程中调用
     */
    @WorkerThread
    public void checkConnect(boolean isCloseAndReconnect) {
        // At most three attempts pass this check until clearReconnectAction resets the counter.
        // For example, the fourth queued MSG_CHECK_CONNECT returns here without any network work.
        if (tryCount >= 3) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "checkConnect tryCount>=3, return.", null);
            return;
        }

        // Incremented before any work, so waitingTime treats the next notifyCheckConnect as a
        // retry.
        tryCount++;
        // Refreshes the address list before the token and connect steps, because tryPahoConnect
        // needs an address from that list.
        if (isNeedRequestNewIp(applicationContext)) {
            requestIpAddress(applicationContext);
        }

        // A missing flag reads as true, so a fresh install or cleared preferences always fetch a
        // token.
        if (applicationContext.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE)
                .getBoolean("key_request_token_flag_", true)) {
            requestRegisterToken(true);
        }

        // When requestRegisterToken succeeded it already ran tryPahoConnect(true); this second
        // call then finds the client connected unless isCloseAndReconnect forces a disconnect
        // first.
        tryPahoConnect(isCloseAndReconnect);
    }

    /**
     * Fetches the server address list synchronously on the calling thread. The request URL is
     * ServerEnv's base URL followed by "push".
     */
    @WorkerThread
    public void requestIpAddress(Context context) {
        StringBuilder urlBuilder = new StringBuilder();
        if (PushConfig.instance.isDebug(context)) {
            urlBuilder.append(ServerEnv.getBaseUrl());
        } else {
            urlBuilder.append(ServerEnv.getBaseUrl());
        }
        urlBuilder.append("push");
        LogHelper logger = PushCoreHelper.getLogger();
        logger.debugWithThrowable(logger.tag, "mt requestIpAddress ... ", null);
        Request request = PushRequestFactory.newRequestBuilder().url(urlBuilder.toString()).build();
        OkHttpClient client = PushCoreHelper.getHttpClient();
        try {
            // A blocking call; any network, I/O or parse failure lands in the catch and leaves the
            // stored index and request flag unchanged.
            Response response = client.newCall(request).execute();
            String respIpAddress = null;
            if (response.body() != null) {
                respIpAddress = response.body().string();
            }
            PushCoreHelper.getLogger().debug("mt respIpAddress:" + respIpAddress);
            // An empty or missing address list is turned into an exception, so it is handled like
            // any other failure and the flags stay as they were.
            if (!parseIpAddress(context, respIpAddress)) {
                throw new AndroidRuntimeException("mt resp can't find ip list.");
            }
            // 恢复到0
            PushConfig.instance.setCurrentIpAddressIndex(context, 0);
            // 清除重新请求ip的标志
            PrefsHelper.putBooleanPref(context, "mt_push.config", "key_request_ip_address_flag_", false);

        } catch (Throwable e) {
            // Only logs. The next checkConnect retries when the request flag is still set or the
            // cached list still needs refreshing.
            LogHelper errorLogger = PushCoreHelper.getLogger();
            errorLogger.errorWithThrowable(errorLogger.tag, "mt requestIpAddress errors ", e);
        }
    }


    //{"code":0,"message":"success","data":{"push":["203.0.113.1:1883","203.0.113.2:1883"]}}
    @WorkerThread
    private boolean parseIpAddress(Context context, String ipAddressResp) throws JSONException {
        // Takes the body of the form shown above. For example, a push array of "a:1883", "" and "
        // b:1883" stores "a:1883,b:1883" and returns true; a body that is not a JSON object makes
        // the constructor throw.
        JSONObject jsonObject = new JSONObject(ipAddressResp);
        boolean resp = false;
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            JSONArray jsonArray = dataObject.optJSONArray("push");
            // A missing data object, missing push array or empty array all return false without
            // touching the cache.
            if (jsonArray != null && jsonArray.length() > 0) {
                // 获取到IP列表
                ArrayList<String> ipAddressList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    String ip = jsonArray.optString(i);
                    // Empty entries are dropped, so an array of only empty strings also returns
                    // false.
                    if (!TextUtils.isEmpty(ip)) {
                        ipAddressList.add(ip);
                    }
                }
                if (ipAddressList.size() > 0) {
                    // 缓存IP列表，以逗号分隔保存
                    PushConfig config = PushConfig.instance;
                    if (ipAddressList.size() != 0) {
                        // The in-memory list keeps entries as received, while the persisted string
                        // below has each entry trimmed.
                        config.ipAddressList = ipAddressList;
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < ipAddressList.size(); j++) {
                            builder.append(ipAddressList.get(j).trim());
                            builder.append(",");
                        }
                        // Removes the trailing comma; the list is non-empty here, so at least one
                        // comma exists.
                        builder.deleteCharAt(builder.length() - 1);
                        PrefsHelper.putStringPref(context, "mt_push.config", "key_ip_address_list", builder.toString());
                    }
                    resp = true;
                }
            }
        }
        return resp;
    }

    /**
     * Fetches a client id and token over HTTP. It exits early when the network is down, push is
     * off or the request-token flag is clear; force only skips the check for an already stored
     * token and client id.
     */
    @WorkerThread
    public void requestRegisterToken(boolean force) {

        if (!PushCoreHelper.isNetworkConnected(applicationContext)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "mt reqRegisterToken network doesn't works", null);
            return;
        }
        if (!PushCoreHelper.getTurnFlag(applicationContext, 5)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "mt reqRegisterToken return. isPushOn=false", null);
            return;
        }

        // Reaching the network call requires the flag to be set, so even a forced call is ignored
        // after a successful fetch has cleared it.
        if (!applicationContext.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE)
                .getBoolean("key_request_token_flag_", true)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "mt requestRegisterToken return. isNeedReqToken = false", null);
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        if (PushConfig.instance.isDebug(applicationContext)) {
            urlBuilder.append(ServerEnv.getBaseUrl());
        } else {
            urlBuilder.append(ServerEnv.getBaseUrl());
        }
        // The endpoint is ServerEnv's base URL followed by "push/1/registration/tokens".
        urlBuilder.append("push/1/registration/tokens");
        String clientId = PushConfig.instance.getClientId(applicationContext);
        String token = PushConfig.instance.getToken(applicationContext);
        // Logs "***" for a non-empty token and the raw empty or null value otherwise, so the token
        // never appears in logs.
        PushCoreHelper.getLogger().debug("mt reqRegisterToken..." + ", clientId=" + clientId + " token="
                + (TextUtils.isEmpty(token) ? token : "***"));
        if (force || TextUtils.isEmpty(token) || TextUtils.isEmpty(clientId)) {//force时强制刷新

            FormBody body = null;
            String appKey = PushCoreHelper.getMetaString(applicationContext, "MTPUSH_APP_KEY");
            PushCoreHelper.getLogger().debug("mt appKey=" + (TextUtils.isEmpty(appKey) ? appKey : "***"));
            // A known client id is sent as the form field "clientid", making the request a POST;
            // without one no body is attached and OkHttp sends a GET.
            if (!TextUtils.isEmpty(clientId)) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("clientid", clientId);
                body = builder.build();
            }
            Request.Builder reqBuilder = PushRequestFactory.newRequestBuilder().url(urlBuilder.toString())
                    .addHeader("Authorization", "appkey " + appKey);
            if (body != null) {
                reqBuilder.post(body);
            }
            Request request = reqBuilder.build();
            OkHttpClient client = PushCoreHelper.getHttpClient();
            Response response;
            try {
                response = client.newCall(request).execute();
                // The client id comes from the X-Client-Id response header, while the token comes
                // from the "token" field of the JSON body.
                String respClientId = response.header("X-Client-Id");
                String respToken = null;
                String respBody = null;
                if (response.body() != null) {
                    respBody = response.body().string();
                }

                PushCoreHelper.getLogger().debug("mt respRegisterToken: clientId=" + respClientId + " resp="
                        + (TextUtils.isEmpty(respBody) ? respBody : "***"));
                // A non-JSON or empty body throws here and is handled as a failure.
                JSONObject jsonObject = new JSONObject(respBody);
                respToken = jsonObject.optString("token");

                boolean cidOk = !TextUtils.isEmpty(respClientId);
                boolean tokenOk = !TextUtils.isEmpty(respToken);
                // Both values must be present; only then are they cached, the flag cleared and a
                // connect started.
                if (cidOk && tokenOk) {
                    //清除请求Token的标志
                    PushConfig.instance.setRequestTokenFlag(applicationContext, false);
                    //发送注册Token请求前，缓存上当前的clientId
                    PrefsHelper.putStringPref(applicationContext, "mt_push.config", "key_client_id_", respClientId);
                    //发送注册Token请求前，缓存上当前的Token
                    PrefsHelper.putStringPref(applicationContext, "mt_push.config", "key_token_", respToken);
                    PushCoreHelper.sendRegisterToken(applicationContext, respToken, 5);
                    // Reconnects with the new token, because the MQTT password is built from the
                    // token stored just above.
                    tryPahoConnect(true); //获取到了Token，可以连接
                } else {
                    throw new AndroidRuntimeException("reqRegisterToken fail: cidOk=" + cidOk + ", tokenOk=" + tokenOk);
                }
            } catch (Throwable e) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "reqRegisterToken error.", e);
                // Sets the flag again, so the next checkConnect retries the fetch.
                PushConfig.instance.setRequestTokenFlag(applicationContext, true);
            }
        }
    }


    /**
     * Replays the notifications stored in "mt.push.msg.store" while outside sleep time, then
     * deletes every entry it visited.
     */
    private void releaseLocalMsg() {

        if (SleepChecker.isSleepTime()) {
            // During sleep time the stored messages are kept untouched for a later turn-on.
            return;
        }
        Context appContext = PushEnvironment.appContext;
        Map<String, ?> allPush;
        if (appContext == null) {
            allPush = null;
        } else {
            allPush = appContext.getSharedPreferences("mt.push.msg.store", Context.MODE_PRIVATE).getAll();
        }
        if (allPush == null || allPush.size() == 0) {
            return;
        }

        for (String pushId : allPush.keySet()) {//key是string
            Object value = allPush.get(pushId);
            if (value instanceof String) {//value是String
                String json = (String) value;
                // Stays -1 when the JSON fails to parse, which makes the entry count as expired
                // below.
                long expire = -1;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    expire = jsonObject.optLong("expire");
                } catch (JSONException e) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, logger.tag, e);
                }
                // Expire is in seconds and 0 means no expiry; a missing field also reads as 0. For
                // example, an expire of 1000 is compared as 1000000 ms against the current time
                // and is long past, so that message is dropped.
                boolean isEffective = expire == 0 || (expire * 1000) >= System.currentTimeMillis();//判断时效
                if (isEffective) {
                    PushCoreHelper.getLogger().debug("send sleep pushId:" + pushId);
                    PushCoreHelper.sendNotificationClick(applicationContext, json, 5, false, true);
                }
            }
            // Removal happens for every key, whether it was sent, expired, unparseable or not a
            // String, so each stored message is replayed at most once.
            Context storeContext = PushEnvironment.appContext;
            if (storeContext != null) {
                PrefsHelper.removePref(storeContext, "mt.push.msg.store", pushId);
            }
        }

    }

    // 创建新的mqtt客户端，失败时返回false
    private boolean tryNewMqttClient(String serverUrl, String clientId) {
        // Returns false on any Throwable from creating the client, which tryPahoConnect answers by
        // retrying the creation on the main thread.
        boolean resp = true;
        try {
            pahoClient.connect(serverUrl, clientId);
        } catch (Throwable e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "tryNewMqttClient errors. change to ui thread", e);
            resp = false;
        }

        return resp;
    }

    /**
     * Returns 0 on the first attempt or when online, and 5000 ms on a retry while offline. For
     * example, tryCount 2 with no network gives 5 s.
     */
    private long waitingTime() {
        long startTime = 0;

        if (tryCount != 0) {
            // 重试且没有网络时延迟5秒
            boolean isConnected = PushCoreHelper.isNetworkConnected(applicationContext);
            startTime = isConnected ? 0 : 5;
        }

        startTime *= 1000;

        return startTime;
    }

    @WorkerThread
    public void tryPahoConnect(boolean isCloseAndReconnect) {
        boolean isNetworkConnected = PushCoreHelper.isNetworkConnected(applicationContext);

        if (!isNetworkConnected) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "mt tryPahoConnect network doesn't works", null);
            return;
        }

        if (!PushCoreHelper.getTurnFlag(applicationContext, 5)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "mt tryPahoConnect isPushOn=false, connection stopped", null);
            return;
        }
        String ipRestServerUrl = getRequestIPAddress();
        String clientId = PushConfig.instance.getClientId(applicationContext);

        //当参数错误时，提前发requestToken
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(ipRestServerUrl)) {
            PushCoreHelper.getLogger().debug(new StringBuilder("mt clientId=").append(TextUtils.isEmpty(clientId) ? "empty" : clientId)
                    .append(" serverUrl=").append(TextUtils.isEmpty(ipRestServerUrl) ? "empty" : ipRestServerUrl)
                    .append(" checkConnect params erros, goto checkConnect.").toString());

            if (TextUtils.isEmpty(clientId)) {
                PushConfig.instance.setRequestTokenFlag(applicationContext, true);
            }
            notifyCheckConnect(true);
            return;
        }

        boolean newMqttClient = true;
        // 当参数改变的时候需要重新new Mqtt
        MqttClient currentClient = pahoClient.client;
        // Without a client, a new one is always needed; with one, it is reused only when both its
        // server URI and its client id equal the current values.
        if (currentClient != null) {
            String tmpServerUrl = TextUtils.isEmpty(ipRestServerUrl) ? "" : ipRestServerUrl;
            String tmpClientId = TextUtils.isEmpty(clientId) ? "" : clientId;
            String pahoServerUrl = currentClient.getServerURI();
            String pahoClientId = currentClient.getClientId();
            newMqttClient = !(tmpServerUrl.equals(pahoServerUrl) && tmpClientId.equals(pahoClientId));
        }

        if (newMqttClient) {
            newMqttClient = tryNewMqttClient(ipRestServerUrl, clientId);
            // On the third attempt or later the method stops here, after the client was created
            // but before any connect.
            if (tryCount >= 3) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "mt tryNewMqttClient more than 5. Oh!! ", null);
                return;
            }

            // 创建失败就直接返回,启用UI线程去创建
            if (!newMqttClient) {
                // On a failed creation it returns at once; newMqttClientByUIThread queues a
                // connect check once the main-thread attempt has finished.
                newMqttClientByUIThread(ipRestServerUrl, clientId, isCloseAndReconnect);
                return;
            } else {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "mt tryNewMqttClient success.", null);
            }
        }

        // 重连,需要先close老的PahoClient
        if (isCloseAndReconnect) {
            // Dropping the old session first makes the connect below start a new one instead of
            // finding the client already connected.
            pahoClient.disconnect();
        }

        MqttClient client = pahoClient.client;
        boolean isConnected = client == null ? false : client.isConnected();

        if (!isConnected) {
            // 连接mqtt服务器
            PahoConnection connection = pahoClient;
            Context context = applicationContext;
            // Locking the shared PahoConnection serialises this connect block with any other code
            // that locks the same object.
            synchronized (connection) {
                if (context == null) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.debugWithThrowable(logger.tag, "Context is null, must set Context", null);
                } else {
                    MqttClient mqttClient = connection.client;
                    if (mqttClient == null) {
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.debugWithThrowable(logger.tag, "connectMqttServer retrun. mqttClient is null.", null);
                    } else {
                        String connClientId = mqttClient.getClientId();
                        String serverUri = mqttClient.getServerURI();
                        // Another connect already in progress skips this attempt, and no subscribe
                        // happens inside this block.
                        if (connection.connecting) {
                            PushCoreHelper.getLogger().debug(connClientId + " is isConnecting  to server");
                        } else {
                            try {
                                if (!mqttClient.isConnected()) {
                                    PushCoreHelper.getLogger().debug("connecting 2 mqttServer:" + serverUri + " clientId=" + connClientId);
                                    // Set before the blocking connect and cleared in finally, so
                                    // notifyCheckConnect will not queue a reconnect while this is
                                    // running.
                                    connection.connecting = true;
                                    // Each connect attempt gets the next sequence number, which
                                    // the status relay messages pass on with later callbacks.
                                    int sequence = ++PahoConnection.messageType;
                                    connection.listener.onStart(serverUri, sequence);
                                    // Options are built once and reused: a clean session, a
                                    // 300-second keep-alive and the package name as user name.
                                    // Only the password is rebuilt on every attempt.
                                    if (connection.connectOptions == null) {
                                        MqttConnectOptions options = new MqttConnectOptions();
                                        connection.connectOptions = options;
                                        options.setCleanSession(true);
                                        options.setKeepAliveInterval(300);
                                        connection.connectOptions.setMqttVersion(4);
                                        String packageName = context.getPackageName();
                                        connection.connectOptions.setUserName(packageName);
                                    }
                                    String appKey = PushCoreHelper.getMetaString(context, "MTPUSH_APP_KEY");
                                    String token = PushConfig.instance.getToken(context);
                                    // Both values are URL-encoded. For example, an app key "k 1"
                                    // becomes "appkey=k+1&token=..." followed by the encoded
                                    // token.
                                    String password = "appkey=" + URLEncoder.encode(appKey, "UTF-8") + "&token="
                                            + URLEncoder.encode(token, "UTF-8");
                                    connection.connectOptions.setPassword(password.toCharArray());
                                    // A blocking connect; an MqttException from it skips the
                                    // remaining success steps.
                                    connection.client.connect(connection.connectOptions);
                                    connection.notifyPushMessage(serverUri);
                                    LogHelper logger = PushCoreHelper.getLogger();
                                    logger.debugWithThrowable(logger.tag, "mqttClient connected", null);
                                    connection.connected = true;
                                    // a clean session starts with no subscription
                                    connection.subscribed = false;
                                    // Subscribes right after connecting because a clean session
                                    // starts with no subscriptions.
                                    connection.subscribe(connClientId);
                                    connection.closed = false;
                                } else {
                                    PushCoreHelper.getLogger().error(connClientId + " has already connected to mqtt server " + serverUri);
                                    connection.subscribe(connClientId);
                                }
                            } catch (MqttException ex) {
                                // The reason code decides the recovery. A code logged as
                                // client-connected subscribes, a code logged as
                                // connect-in-progress does nothing, code 4 clears the stored token
                                // and sets the token request flag, and any other code advances to
                                // the next server address.
                                connection.listener.onError(serverUri, PahoConnection.messageType, ex);
                                int reasonCode = ex.getReasonCode();
                                if (reasonCode != 32100) {
                                    if (reasonCode != 32110) {
                                        LogHelper logger = PushCoreHelper.getLogger();
                                        logger.errorWithThrowable(logger.tag, "MqttException2! reasonCode=" + reasonCode, ex);
                                        if (reasonCode == 4) {
                                            // 认证失败，清除token并重新请求
                                            PrefsHelper.putStringPref(context, "mt_push.config", "key_token_", "");
                                            PushConfig.instance.setRequestTokenFlag(context, true);
                                        } else {
                                            getInstance().nextIpIndex();
                                        }
                                    } else {
                                        LogHelper logger = PushCoreHelper.getLogger();
                                        logger.debugWithThrowable(logger.tag, "mqtt: connect in progress", null);
                                    }
                                } else {
                                    LogHelper logger = PushCoreHelper.getLogger();
                                    logger.debugWithThrowable(logger.tag, "mqtt: client connected", null);
                                    connection.subscribe(connClientId);
                                }
                            } catch (Exception ex) {
                                // Other failures are only reported and logged, with no change to
                                // the address index or the token.
                                connection.listener.onError(serverUri, PahoConnection.messageType, ex);
                                LogHelper logger = PushCoreHelper.getLogger();
                                logger.debugWithThrowable(logger.tag, "MqttException failed3!", ex);
                            } finally {
                                // Always clears the flag, so a later notifyCheckConnect is not
                                // blocked forever after a failure.
                                connection.connecting = false;
                            }
                        }
                    }
                }
            }
        }

        // 不管是否连接成功,还是已经连接上了,必须得Subscribe,防止漏了
        trySubscribe();
        // Both run whether or not the connect succeeded, including when the client was already
        // connected.
        pahoClient.checkPing();

    }

    /**
     * Subscribes using the stored client id rather than the id of the current MQTT client.
     */
    @WorkerThread
    public void trySubscribe() {
        // 就使用默认的clientId
        String clientId = PushConfig.instance.getClientId(applicationContext);
        // 去订阅消息,只是尝试，并不保证一定能够订阅到
        pahoClient.subscribe(clientId);
    }

    /**
     * 返回null说明IP地址列表为空
     */
    @WorkerThread
    public String getRequestIPAddress() {
        ArrayList<String> ipList = PushConfig.instance.getIpAddressList(applicationContext);
        String result = null;
        if (ipList != null && !ipList.isEmpty()) {
            int curIpIndex = applicationContext.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE)
                    .getInt("key_cur_ip_address_index_", 0);
            if (curIpIndex >= ipList.size()) {
                curIpIndex = 0;
                PushConfig.instance.setCurrentIpAddressIndex(applicationContext, 0);
            }
            result = "ssl://" + ipList.get(curIpIndex);
        }
        return result;
    }

    /**
     * Advances the stored address index and wraps to 0 past the end. On a wrap it also sets the
     * flag that makes the next checkConnect refetch the list.
     */
    @WorkerThread
    public int nextIpIndex() {

        int ipIndex = applicationContext.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE)
                .getInt("key_cur_ip_address_index_", 0);
        ipIndex = ipIndex + 1;
        // 如果恢复到一开始
        if (ipIndex + 1 > PushConfig.instance.getIpAddressList(applicationContext).size()) {
            ipIndex = 0;
            // 设置标志位，待下次检测连接的时候获取ip地址列表
            PrefsHelper.putBooleanPref(applicationContext, "mt_push.config", "key_request_ip_address_flag_", true);
        }

        PushConfig.instance.setCurrentIpAddressIndex(applicationContext, ipIndex);


        return ipIndex;
    }

    /**
     * Queues a single delayed connect check. It does nothing when one is already pending or when a
     * connect is currently running.
     */
    public void notifyCheckConnect(boolean isCloseAndReconnect) {
        if (handler.hasMessages(MSG_CHECK_CONNECT)) {
            return;
        }
        // 正在连接的时候不重连
        if (pahoClient.connecting) {
            return;
        }

        if (handler.hasMessages(MSG_CHECK_CONNECT)) {
            return;
        }

        // The delay comes from waitingTime: none on a first attempt or while online, 5 s on an
        // offline retry.
        long waitingTime = waitingTime();
        Message msg = handler.obtainMessage(MSG_CHECK_CONNECT);
        // Encoded as arg1 0 for true, which doMessage decodes back into checkConnect's argument.
        msg.arg1 = isCloseAndReconnect ? 0 : 1;
        handler.sendMessageDelayed(msg, waitingTime);
    }

    /**
     * Stores the application context before queuing, because doMessage uses applicationContext
     * when the message runs.
     */
    public void notifyTurnOnPush(Context context, boolean isDebug) {
        initContext(context);
        Message msg = handler.obtainMessage(MSG_TURN_ON_PUSH);
        // Encoded as arg1 0 for debug, matching the decoding in MSG_TURN_ON_PUSH.
        msg.arg1 = isDebug ? 0 : 1;
        handler.sendMessage(msg);
    }

    /**
     * The context is also set here, so turn-off works even when it is the first call to reach this
     * manager.
     */
    public void notifyTurnOffPush(Context context) {
        initContext(context);
        handler.sendEmptyMessage(MSG_TURN_OFF_PUSH);
    }

    public void notifyTrySubscribe() {
        handler.sendEmptyMessage(MSG_TRY_SUBSCRIBE);
    }

    public void notifyCheckPing() {
        handler.sendEmptyMessage(MSG_CHECK_PING);
    }

    /**
     * Lets callers post prepared messages such as MSG_MQTT_START or MSG_MQTT_END, which must carry
     * obj in the form doMessage expects.
     */
    public void notifyMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * notifyTurnOnPush, notifyTurnOffPush and controlSelfWake call this first; the other notify
     * methods rely on an earlier call having set the context.
     */
    public void initContext(Context context) {
        // Keeps the application context in both the static PushEnvironment.appContext and this field, so
        // no Activity is retained.
        PushEnvironment.appContext = applicationContext = context.getApplicationContext();
    }

    /**
     * The scheduling decision happens on the worker thread when MSG_SELF_WAKE_CONTROL is handled.
     */
    public void controlSelfWake(Context context) {
        initContext(context);
        handler.sendEmptyMessage(MSG_SELF_WAKE_CONTROL);
    }

    // 在主线程中创建mqtt客户端，完成后通知重新检测连接
    private void newMqttClientByUIThread(final String serverUrl, final String clientId, final boolean isCloseAndReconnect) {
        // The local handler targets the main looper; the outer worker handler is reached through
        // MTPushManager.this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    pahoClient.connect(serverUrl, clientId);
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.debugWithThrowable(logger.tag, "newMqttClientByUIThread success.", null);
                } catch (Throwable e) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "newMqttClientByUIThread error.", e);
                } finally {
                    // Sent directly rather than through notifyCheckConnect, so it has no delay or
                    // duplicate check, and it runs whether creation succeeded or failed.
                    Message message = MTPushManager.this.handler.obtainMessage(MSG_CHECK_CONNECT,
                            isCloseAndReconnect ? 0 : 1, 0);
                    MTPushManager.this.handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Returns true when the stored flag is set, when the cached list is empty, when its first
     * entry looks like a numeric IP address, or when the scheduled refresh time has passed.
     * Whenever it returns true it also stores a new refresh time.
     */
    @WorkerThread
    public boolean isNeedRequestNewIp(Context context) {
        boolean isNeedReq = context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE)
                .getBoolean("key_request_ip_address_flag_", false);
        if (!isNeedReq) {
            ArrayList<String> addressList = PushConfig.instance.getIpAddressList(context);
            // An empty list always forces a request, which also covers freshly cleared
            // preferences.
            if (addressList.size() == 0) {
                isNeedReq = true;
            } else {
                // 缓存的地址是IP形式时需要重新请求
                if (!TextUtils.isEmpty(addressList.get(0))) {
                    Matcher matcher = Pattern.compile(PATTERN_IP).matcher(addressList.get(0));
                    isNeedReq = matcher.find();
                }
            }
        }
        if (!isNeedReq) {
            long nextRequestTime = context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE)
                    .getLong("key_request_ip_address_time_", 0L);
            // A missing time reads as 0, so the first check after a clear always requests.
            isNeedReq = System.currentTimeMillis() >= nextRequestTime;
        }

        if (isNeedReq) {
            //在24-48小时之间随机更新ip地址列表
            Random random = new Random();
            // nextInt(24) yields 0 to 23, so the next refresh lands 24 to 47 hours ahead. For
            // example, a draw of 5 gives 29 h, which is 104400000 ms.
            long nextRequestTime = System.currentTimeMillis() + (24 + random.nextInt(24)) * 60 * 60 * 1000;
            PushCoreHelper.getLogger().debug("mt requestIpAddress next time : " + nextRequestTime);
            PrefsHelper.putLongPref(context, "mt_push.config", "key_request_ip_address_time_", nextRequestTime);
        }
        return isNeedReq;
    }

    /**
     * Returns doMessage's result, or false after a reported failure. The exception is rethrown in
     * debug mode so that it crashes the work thread.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean resp = false;
        try {
            resp = doMessage(msg);
        } catch (Throwable e) {
            // 调试模式下直接抛出
            if (PushConfig.instance.isDebug(applicationContext)) {
                throw e;
            }
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "mt doMessage error.", e);
            // In release mode the failure is swallowed and reported through the listener, and the
            // looper keeps processing later messages.
            listener.onFailureDetail("mtpushManager", e);
        }
        return resp;
    }
}
