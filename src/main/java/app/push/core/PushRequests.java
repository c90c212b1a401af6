/*
 * Builds and sends the push service's HTTP calls and turns their answers into stored state. Each
 * request gathers identifiers from PushConfig, the current MeituPush token and the "InnerConfig"
 * preferences into a map. buildFormBody turns that map into a form body, PushRequestFactory builds
 * the POST, and the shared OkHttpClient from PushControl sends it. Results are written back as
 * preferences and flags that later calls read: key_host, key_been_wake, the reupload and
 * rebind-alias flags, the bind time and the "_un" alias keys. parsePushInfo turns a message
 * payload into a PushInfo, whose id, taskType and sdk_uri the two ack methods later send.
 */
package app.push.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.library.gdprsdk.GDPRManager;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PopInfo;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.SelfWakeBean;
import com.renvozo.bradeza.sdk.info.StrategyBean;
import com.renvozo.bradeza.sdk.info.TokenInfo;
import com.renvozo.bradeza.sdk.info.WakeBean;

import app.log.LogHelper;
import app.transfer.config.ServerEnv;
import app.push.listener.ReportListener;
import app.util.StringHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds and sends the push service's HTTP requests. Token upload and strategy requests run
 * synchronously with execute() and return true only when the server answers code 1. Acks, the wake
 * report and alias calls are enqueued; they report only through logs, stored preferences and the
 * PushCoreHelper result calls.
 */
public class PushRequests
{
    /**
     * Cache for getAppVersion; a non-empty value is returned as is, while an empty one makes the
     * next call look it up again.
     */
    public static String appVersion;

    /**
     * Picks the version source from privatePackage: a system property for one fixed value, this
     * package's versionName for any other non-empty value, and the literal "unknown" (not cached)
     * when privatePackage is empty or null.
     */
    public static String getAppVersion(Context context, String privatePackage)
    {
        // 结果缓存在 appVersion 中
        if (!TextUtils.isEmpty(appVersion))
        {
            return appVersion;
        }

        // The comparison ignores case, and the property read defaults to an empty string, which
        // leaves the cache empty so later calls read it again.
        if ("6184557077625634817".equalsIgnoreCase(privatePackage))
        {
            appVersion = SystemProperties.get("ro.build.version.meios", "");
            return appVersion;
        }
        else if (!TextUtils.isEmpty(privatePackage))
        {
            // Reset first so a missing PackageInfo leaves an empty result instead of a value from
            // an earlier call.
            appVersion = "";
            PackageInfo packageInfo = PushCoreHelper.getPackageInfo4(context);
            if (packageInfo != null)
            {
                appVersion = packageInfo.versionName;
            }
            return appVersion;
        }
        // Reached only when privatePackage is empty or null; appVersion is not set, so the next
        // call with a package name still looks the version up.
        return "unknown";
    }

    /**
     * Describes each notification channel as {"id":…,"importance":…} in a JSON array, for example
     * [{"id":"default","importance":3}]. Returns null below API 26, when the service or the
     * channel list is missing or empty, or when anything throws. uploadToken and
     * uploadCombineToken send the result as switch_info and leave the field out on null.
     */
    public static String getNotificationSwitchInfo(Context context)
    {
        try
        {
            NotificationManager controller = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // NotificationManager.getNotificationChannels exists only from API 26 (O), so older
            // devices skip straight to the null return.
            if (null != controller && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                List<NotificationChannel> channels = controller.getNotificationChannels();
                if (null != channels && !channels.isEmpty())
                {
                    JSONArray channelArray = new JSONArray();
                    for (int i = 0; i < channels.size(); i++)
                    {
                        JSONObject channelJson = new JSONObject();
                        channelJson.put("id", channels.get(i).getId());
                        channelJson.put("importance", channels.get(i).getImportance());
                        channelArray.put(channelJson);
                    }
                    return channelArray.toString();
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Starts from true, so any failure of the GDPR check counts as inside GDPR.
     * requestStrategyForChannel then skips initJPushWake. Catching Throwable also covers linkage
     * errors when the GDPR library is absent.
     */
    public static boolean isGDPR(Context context)
    {
        boolean isGDPR = true;
        try
        {
            isGDPR = GDPRManager.isInGdpr(context.getApplicationContext());
        }
        catch (Throwable e)
        {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "isInGDPR() throw Exception. Maybe miss Apm", null);
        }
        return isGDPR;
    }

    /**
     * Reports token changes to the ReportListener held by PushControl, comparing each new token
     * with the previous one through TokenInfo.isDiff. With a manufacturer token, one onReport call
     * carries both pairs when either one changed. Without it, onPayloadEvent carries only the
     * single pair. A missing previous token is sent as "".
     */
    public static void reportTokenChanges(TokenInfo tokenInfo, TokenInfo lastTokenInfo,
                                          TokenInfo manuTokenInfo, TokenInfo lastManuTokenInfo)
    {
        ReportListener listener = PushControl.getInstance().logger;
        final boolean isTokenChange = TokenInfo.isDiff(lastTokenInfo, tokenInfo);
        if (manuTokenInfo != null)
        {
            final boolean isManuTokenChange = TokenInfo.isDiff(lastManuTokenInfo, manuTokenInfo);
            if (isManuTokenChange || isTokenChange)
            {
                listener.onReport(
                        tokenInfo.pushChannel.name(),
                        lastTokenInfo == null ? "" : lastTokenInfo.deviceToken,
                        tokenInfo.deviceToken,
                        manuTokenInfo.pushChannel.name(),
                        lastManuTokenInfo == null ? "" : lastManuTokenInfo.deviceToken,
                        manuTokenInfo.deviceToken);
            }
        } else
        {
            if (isTokenChange)
            {
                listener.onPayloadEvent(tokenInfo.pushChannel.name(),
                        lastTokenInfo != null ? lastTokenInfo.deviceToken : "",
                        tokenInfo.deviceToken);
            }
        }
    }

    /**
     * Adds only entries whose key and value are both non-null, so {"a":"1","b":null} produces the
     * body a=1. Callers rely on this to drop absent identifiers such as a null imei or device
     * token without checking each one. Field order follows the map's iteration order, which a
     * HashMap does not fix.
     */
    public static RequestBody buildFormBody(Map<String, String> paramsMap)
    {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet())
        {
            if (entry == null)
            {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null)
            {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    public static void reqMsgClickedAck(PushInfo pushInfo, PushChannel channel)
    {

        // Returns at once and sends the ack in the background; the only outcome is a log line.
        final Context context = MeituPush.getContext();

        final int clickedChannel = channel.getPushChannelId();
        final String pushId = pushInfo.id;
        final String taskType = pushInfo.taskType;
        final String sdk_uri = pushInfo.sdk_uri;

        // An empty or "0" id means there is no server task to acknowledge, so nothing is sent.
        if (TextUtils.isEmpty(pushId) || "0".equals(pushId))
        {
            return;
        }

        String deviceToken = null;
        // Uses the stored token of the channel the click came through, not the current token, so
        // the server can match the ack to that channel; with no stored token the device_token
        // field is left out.
        TokenInfo tokenInfo = PushConfig.getInstance().getTokenInfoByChannelId(clickedChannel);
        if (tokenInfo != null)
        {
            deviceToken = tokenInfo.deviceToken;
        }

        HashMap<String, String> paramsMap = StringHelper.mapOfTwoPairs("task_id", pushId, "task_type", taskType);
        if (!TextUtils.isEmpty(sdk_uri))
        {
            paramsMap.put("sdk_uri", sdk_uri);
        }
        paramsMap.put("uid", Long.toString(PushConfig.getInstance().getUid()));
        if (!TextUtils.isEmpty(deviceToken))
        {
            paramsMap.put("device_token", deviceToken);
        }
        paramsMap.put("channel", String.valueOf(clickedChannel));
        // If getImei gives null, buildFormBody drops the field.
        paramsMap.put("imei", PushConfig.getInstance().getImei());


        String appId = PushCoreHelper.getPushAppId(context);
        String baseUrl = PushConfig.getInstance().getHost();

        final String url = baseUrl + appId + "/push/message/clicked.json";
        RequestBody body = buildFormBody(paramsMap);
        PushCoreHelper.getLogger().debug("reqMsgClickedAck " + paramsMap.toString());
        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks run off the
        // caller's thread.
        PushControl.getInstance().getHttpClient().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "requestMsgClicked error.", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // string() reads the whole body and closes it; the content is only logged.
                PushCoreHelper.getLogger().debug("requestMsgClicked response = " + response.body().string());
            }
        });
    }

    /**
     * 提交收到消息的ack
     */
    public static void reqMsgReceivedAck(@NonNull PushInfo pushInfo)
    {
        // Same form as the click ack, but uses the current token and adds last_bind; sends nothing
        // without a current token.
        final Context context = MeituPush.getContext();

        final String id = pushInfo.id;
        final String taskType = pushInfo.taskType;
        final String sdk_uri = pushInfo.sdk_uri;
        // Only "0" is filtered here; an empty id still produces a request, unlike the click ack.
        if ("0".equals(id))
        {
            return;
        }

        final TokenInfo tokenInfo = MeituPush.getTokenInfo();
        if (tokenInfo == null)
        {
            return;
        }

        HashMap<String, String> paramsMap = StringHelper.mapOfTwoPairs("task_id", id, "task_type", taskType);
        if (!TextUtils.isEmpty(sdk_uri))
        {
            paramsMap.put("sdk_uri", sdk_uri);
        }

        paramsMap.put("uid", Long.toString(PushConfig.getInstance().getUid()));
        paramsMap.put("device_token", tokenInfo.deviceToken);
        paramsMap.put("channel", String.valueOf(tokenInfo.pushChannel.getPushChannelId()));
        // last_bind is sent only when a bind time exists; uploadToken and uploadCombineToken write
        // key_bind_token_last_time after a successful upload.
        long last_bind = PushConfig.getInstance().getBindTokenLastTime();
        if (last_bind != 0)
        {
            paramsMap.put("last_bind", Long.toString(last_bind));
        }
        String appId = PushCoreHelper.getPushAppId(context);
        String baseUrl = PushConfig.getInstance().getHost();

        // The receive ack goes to ack.json under the same host-and-appId prefix as the click ack.
        final String url = baseUrl + appId + "/push/message/ack.json";
        RequestBody body = buildFormBody(paramsMap);
        PushCoreHelper.getLogger().debug("reqMsgReceivedAck " + paramsMap.toString());
        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
        PushControl.getInstance().getHttpClient().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "requestMsgReceivedAck failure.", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                PushCoreHelper.getLogger().debug("requestMsgReceivedAck response = " + response.body().string());
            }
        });
    }

    /**
     * Adds srcPkg to the package list saved under key_been_wake, removes duplicates and uploads
     * the result. On failure or a non-1 code, the deduplicated list is merged into the saved list so
     * the next call resends it. On code 1 the uploaded packages are removed from the saved list.
     */
    public static void doBeenWake(String srcPkg)
    {
        // Without a current token the device_token and channel fields cannot be filled, so the
        // report is not attempted and srcPkg is not saved.
        TokenInfo tokenInfo = MeituPush.getTokenInfo();
        if (tokenInfo == null) return;

        MeituPush.getContext();
        List<String> list = null;
        // The saved list holds packages from earlier reports that were not confirmed; it is merged
        // with srcPkg so one request carries them all.
        String listStr = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_been_wake", "");
        if (!TextUtils.isEmpty(listStr))
        {
            list = new Gson().fromJson(listStr, new StringListTypeToken().getType());
        }
        if (null == list)
        {
            list = new LinkedList<>();
        }
        list.add(srcPkg);
        // 去重
        LinkedList<String> setCount = new LinkedList<>(new HashSet<>(list));
        if (setCount.size() == 0)
        {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "doBeenWakeCount return. list is empty", null);
            return;
        }

        // Serialised once and captured by the callbacks, so the exact set that was sent is what
        // updateBeenWake later removes or keeps, for example ["a.b","c.d"] in HashSet order.
        final String pkgsJson = new Gson().toJson(setCount, new TypeToken<List<String>>()
        {
        }.getType());

        HashMap<String, String> paramsMap = new HashMap<>();
        if (setCount.size() > 0)
        {
            paramsMap.put("pkgs_success", pkgsJson);
        }
        // Aliases go in only when buildAliasJson returns something non-empty.
        String aliases = PushCoreHelper.buildAliasJson(PushConfig.getInstance().getUid(), PushConfig.getInstance().getImei(),
                PushConfig.getInstance().getGid());
        if (!TextUtils.isEmpty(aliases))
        {
            paramsMap.put("aliases", aliases);
        }
        paramsMap.put("device_token", tokenInfo.deviceToken);
        paramsMap.put("channel", String.valueOf(tokenInfo.pushChannel.getPushChannelId()));

        // This path has no appId segment, unlike the message acks.
        String url = PushConfig.getInstance().getHost() + "stats/waked.json";
        PushCoreHelper.getLogger().debug("start to upload beenWake: " + paramsMap.toString());
        RequestBody body = buildFormBody(paramsMap);

        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
        PushControl.getInstance().getHttpClient().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "upload beenWake1", e);
                // The deduplicated list is merged into the stored one, so it is resent on the next call.
                updateBeenWake(pkgsJson, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // Stays 0 when the body is missing or is not JSON, which the code below treats as
                // a failed upload.
                int code = 0;
                try
                {
                    String jsonStr = response.body().string();
                    PushCoreHelper.getLogger().debug("beenWake response=" + jsonStr);

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    code = jsonObject.optInt("code");
                } catch (Exception ex)
                {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "upload beenWake2", ex);
                }
                // 请求成功则从列表中移除已上报的包名
                if (code == 1)
                {
                    String selfPackageName = PushEnvironment.appContext.getPackageName();
                    // Checks the serialised list text for this app's own package name and records
                    // the time of the confirmed self-wake in key_self_wake_time.
                    if (pkgsJson.contains(selfPackageName))
                    {
                        long currentTime = System.currentTimeMillis();
                        PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_self_wake_time", currentTime);
                    }
                }
                // Runs on both outcomes: code 1 removes the sent names, any other code keeps them.
                updateBeenWake(pkgsJson, code == 1);
            }
        });
    }

    /**
     * Reads key_been_wake, applies the result of one upload and writes it back. It is synchronized
     * on the class so two callbacks finishing together cannot overwrite each other's change.
     * Example: stored ["a","b"], sent ["a"]; on success ["b"] is stored, on failure ["a","b"]. An
     * empty set is stored as "", which doBeenWake reads as no saved list.
     */
    private static synchronized void updateBeenWake(String pkgsJson, boolean uploaded)
    {
        String stored = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_been_wake", "");
        List<String> saved = null;
        if (!TextUtils.isEmpty(stored))
        {
            saved = new Gson().fromJson(stored, new StringListTypeToken().getType());
        }
        HashSet<String> set = new HashSet<>();
        if (saved != null)
        {
            set.addAll(saved);
        }
        List<String> pkgs = new Gson().fromJson(pkgsJson, new StringListTypeToken().getType());
        if (pkgs != null)
        {
            if (uploaded)
            {
                set.removeAll(pkgs);
            } else
            {
                set.addAll(pkgs);
            }
        }
        String result = set.isEmpty() ? "" : new Gson().toJson(new LinkedList<>(set), new TypeToken<List<String>>()
        {
        }.getType());
        PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_been_wake", result);
    }

    public static void unbindAlias()
    {
        Context context;
        context = MeituPush.getContext();

        // Reads the identifiers kept under the "_un" keys, which are separate from the current
        // alias values in PushConfig; uid defaults to 0.
        final String imei = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_imei_un", "");
        final String gid = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_gid_un", "");
        final long uid = PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig", "key_uid_long_un", 0L);

        String params_json = PushCoreHelper.buildAliasJson(uid, imei, gid);
        // Nothing to unbind when buildAliasJson yields nothing for these values.
        if (TextUtils.isEmpty(params_json))
        {
            return;
        }

        // The server needs a current device token and channel to unbind against, so without a
        // token the saved identifiers stay for a later call.
        final TokenInfo info = MeituPush.getTokenInfo();
        if (info == null)
        {
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("aliases", params_json);
        final String device_token = info.deviceToken;
        final int channel = info.pushChannel.getPushChannelId();
        paramsMap.put("channel", String.valueOf(channel));
        paramsMap.put("device_token", device_token);

        String baseUrl = PushConfig.getInstance().getHost();
        final String url = baseUrl + "alias/unbind.json";
        PushCoreHelper.getLogger().debug("start to unbind aliases " + paramsMap.toString());
        RequestBody body = buildFormBody(paramsMap);
        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();

        PushControl.getInstance().getHttpClient().newCall(request).enqueue(new Callback()
        {

            @Override
            public void onFailure(Call call, IOException e)
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "unbindAlias error. ", e);
                // Failure is reported with the identifiers captured before the request and the
                // exception message.
                PushCoreHelper.sendUnbindResult(context, false, device_token, channel, uid, imei, gid, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String bodyString = null;
                int code = 0;
                String returnMsg = null;
                try
                {
                    bodyString = response.body().string();
                    JSONObject jsonObject = new JSONObject(bodyString);
                    PushCoreHelper.getLogger().debug("unbindAlias response = " + bodyString);
                    code = jsonObject.optInt("code");
                } catch (Exception e)
                {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "unbindAlias", e);
                    // returnMsg is set only when reading or parsing the body fails; a valid reply
                    // with another code reports failure with a null message.
                    returnMsg = e.getMessage();
                }

                if (code == 1)
                {
                    // On success the three "_un" keys are cleared, so later calls read the
                    // defaults instead of resending the same unbind.
                    PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_gid_un");
                    PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_uid_long_un");
                    PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_imei_un");
                }

                PushCoreHelper.sendUnbindResult(context, code == 1, device_token, channel, uid, imei, gid, returnMsg);
            }

        });
    }

    /**
     * 请求通道策略
     *
     * @return true:策略请求成功
     */
    public static boolean requestStrategyForChannel()
    {
        // Blocks on execute(), so callers need a background thread. It sends device facts for the
        // client's channels, applies the returned strategy (host, channel mode, wake tasks,
        // self-wake settings, optional JPush wake) and returns true only after code 1 has been
        // fully applied.
        Context context = MeituPush.getContext();
        boolean isSuccess = false;
        HashMap<String, String> paramsMap = new HashMap<>();

        String appPkg = PushCoreHelper.getPushAppId(context);
        TokenInfo tokenInfoClient = MeituPush.getTokenInfo();
        if (tokenInfoClient == null)
        {
            // Falls back to the token saved under key_token_info when no current token is
            // available.
            tokenInfoClient = PushConfig.getInstance().parseTokenInfo("key_token_info");
        }

        if (null != tokenInfoClient)
        {
            paramsMap.put("device_token", tokenInfoClient.deviceToken);
            paramsMap.put("channel", String.valueOf(tokenInfoClient.pushChannel.getPushChannelId()));
        }

        // 通过反射读取 EMUI api level
        int emuiLevel = 0;
        try
        {
            // Reads the system property through reflection; a missing or non-numeric value makes
            // parseInt throw, and the catch leaves the level at 0.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            emuiLevel = Integer.parseInt((String) systemProperties.getDeclaredMethod("get", String.class)
                    .invoke(systemProperties, "ro.build.hw_emui_api_level"));
        } catch (Exception e)
        {
        }
        PackageManager packageManager = context.getPackageManager();
        int versionCode;
        try
        {
            // versionCode of a fixed system package, 0 when the package is not installed or the
            // lookup throws; it is sent only under the matching channel below.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null)
            {
                versionCode = packageInfo.versionCode;
            } else
            {
                versionCode = 0;
            }
        } catch (Throwable e)
        {
            versionCode = 0;
        }
        PackageManager packageManager2 = context.getPackageManager();
        int versionCode2;
        try
        {
            // Same lookup for a second package, used as xmsf_version when its channel is listed
            // and the code is above 0.
            PackageInfo packageInfo = packageManager2.getPackageInfo("com.xiaomi.xmsf", 0);
            if (packageInfo != null)
            {
                versionCode2 = packageInfo.versionCode;
            } else
            {
                versionCode2 = 0;
            }
        } catch (Throwable e)
        {
            versionCode2 = 0;
        }

        // Holds the ids of the channels this client supports. Each platform-specific field below
        // is added only when this stored text contains that channel's decimal id.
        String channels = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_channel_array", "");
        paramsMap.put("client_channels", channels);

        if (channels.contains(Integer.toString(PushChannel.OPPO.getPushChannelId())))
        {
            paramsMap.put("support_opush", Integer.toString(PushCoreHelper.isOppoSupported(context) ? 1 : 0));
        }
        if (channels.contains(Integer.toString(PushChannel.VIVO.getPushChannelId())))
        {
            paramsMap.put("support_vpush", Integer.toString(PushCoreHelper.isVivoSupported(context) ? 1 : 0));
        }
        if (channels.contains(Integer.toString(PushChannel.MEI_ZU.getPushChannelId())))
        {
            String flyme;
            try
            {
                // Build.DISPLAY is the build's display id; it is sent as flyme only when
                // non-empty.
                flyme = Build.DISPLAY;
            } catch (Exception e)
            {
                e.printStackTrace();
                flyme = "";
            }
            if (!TextUtils.isEmpty(flyme))
            {
                paramsMap.put("flyme", "" + flyme);
            }
        }
        if (channels.contains(Integer.toString(PushChannel.FCM.getPushChannelId())))
        {
            int support_gms = 0;
            try
            {
                // has_gms is 1 when this fixed content provider resolves on the device and 0 when
                // it does not or the lookup throws.
                support_gms = (context.getPackageManager().resolveContentProvider("com.google.android.gms.phenotype", 0) != null) ? 1 : 0;
            } catch (Throwable e)
            {
                e.printStackTrace();
            }

            if (support_gms == 0)
            {
                Log.d("MLog", "can't find gms contentProvider:" + "com.google.android.gms.phenotype");
            }
            paramsMap.put("has_gms", Integer.toString(support_gms));
        }

        if (channels.contains(Integer.toString(PushChannel.XIAO_MI.getPushChannelId())) && versionCode2 > 0)
        {
            paramsMap.put("xmsf_version", "" + versionCode2);
        }

        if (channels.contains(Integer.toString(PushChannel.HUA_WEI.getPushChannelId())))
        {
            if (emuiLevel > 0)
            {
                paramsMap.put("emui_api_level", "" + emuiLevel);
            }
            if (versionCode > 0)
            {
                paramsMap.put("hwid_version", "" + versionCode);
            }
        }

        // Builds support_wake from the two no-wake switches. With neither set the value is
        // "[1,2]"; with only type 1 stopped, "[" + "" + "" + "2" + "]" gives "[2]"; with only type
        // 2 stopped, "[1]". When both are stopped the field is left out instead of sending "[]".
        boolean needStopJPush = PushConfig.getInstance().isNoWake(2);
        boolean needStopGcm = PushConfig.getInstance().isNoWake(1);
        StringBuilder supportWake = new StringBuilder();

        supportWake.append("[");
        supportWake.append(needStopGcm ? "" : Integer.toString(1));
        supportWake.append(needStopGcm || needStopJPush ? "" : ",");
        supportWake.append(needStopJPush ? "" : Integer.toString(2));
        supportWake.append("]");
        if (!(needStopGcm && needStopJPush))
        {
            paramsMap.put("support_wake", supportWake.toString());
        }

        PushCoreHelper.getLogger().debug("reqStrategy Param=" + paramsMap.toString());
        // Uses the server setting, not getHost.
        final String url = ServerEnv.getBaseUrl() + appPkg + "/" + "push/strategy/channel.json";
        RequestBody body = buildFormBody(paramsMap);
        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();

        OkHttpClient client = PushControl.getInstance().getHttpClient();
        String jsonStr = null;
        try
        {
            // Synchronous call; any failure from here on, including an empty body whose Gson parse
            // yields null and then fails at bean.code, is caught below and the method returns
            // false.
            Response response = client.newCall(request).execute();
            PushChannel clientChannel = PushChannel.NONE;
            jsonStr = response.body().string();
            StrategyBean bean = new Gson().fromJson(jsonStr, StrategyBean.class);
            int code = bean.code;
            int[] channelArray = bean.channels;
            // Only the first listed channel is used, and 0 when the list is missing or empty.
            int channelId = (null != channelArray && channelArray.length > 0) ? channelArray[0] : 0;
            boolean combine = bean.combine;
            String host = bean.host;
            List<WakeBean> listWakes = bean.listWakes;
            // The wake delay is at least 30 s: t_then_wake 5000 becomes 30000, while 60000 stays
            // 60000.
            long threadWakeDt = Math.max(30 * 1000L, bean.t_then_wake);
            SelfWakeBean selfWakeBean = bean.selfWakeBean;

            // The server's wake list is filtered again locally through
            // WakeBean.clearExceptionTask, using the same type numbers as support_wake.
            if (needStopJPush)
            {
                listWakes = WakeBean.clearExceptionTask(listWakes, 2);
            }
            if (needStopGcm)
            {
                listWakes = WakeBean.clearExceptionTask(listWakes, 1);
            }

            Map<String, String> mapPkg = bean.map;
            if (null != mapPkg)
            {
                // 过滤自己
                mapPkg.remove(context.getPackageName());
            }
            // Empty sizes are logged as "" rather than 0.
            PushCoreHelper.getLogger().debug("respStrategy    :    " + "code=" + code + " channelId=" + channelId + " combine=" + combine
                    + " host=" + host + " listWake.size=" + ((listWakes != null && listWakes.size() > 0) ? listWakes.size() : "")
                    + " mapPkg.size=" + ((mapPkg != null && mapPkg.size() > 0) ? mapPkg.size() : "")
                    + " selfWakeBean=" + (selfWakeBean != null ? selfWakeBean.toString() : "null"));
            if (code == 1)
            {
                if (URLUtil.isNetworkUrl(host))
                {
                    if (!TextUtils.isEmpty(host) && !host.endsWith("/"))
                    {
                        host = host + "/";
                    }
                    PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_host", host);
                }
                PushChannel strategyChannel = PushChannel.getPushChannel(channelId);

                // Combined mode runs MT_PUSH next to the strategy channel, while single mode runs
                // only the strategy channel; PushConfig records which mode applies.
                if (combine)
                {
                    PushConfig.getInstance().setCombineChannel(channelId);
                    PushControl.getInstance().switchChannels(new PushChannel[]{PushChannel.MT_PUSH, strategyChannel});
                } else
                {
                    PushConfig.getInstance().setSingleChannel(channelId);
                    PushControl.getInstance().switchChannels(new PushChannel[]{strategyChannel});
                }
                // Hands the filtered wake tasks to the channel handler with the clamped delay.
                PushControl.getInstance().getChannelHandler().notifyWakeTask(threadWakeDt, listWakes);

                if (selfWakeBean != null)
                {
                    // Self-wake on/off and interval are stored before notifyAppActive, which runs
                    // right after them.
                    PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_self_wake", selfWakeBean.on);
                    PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_self_wake_interval", selfWakeBean.interval);
                    PushControl.getInstance().notifyAppActive();
                }

                // initJPushWake runs only outside GDPR and only when key_use_jpush is set; isGDPR
                // counts a failed check as inside GDPR.
                if (!isGDPR(PushEnvironment.appContext))
                {
                    boolean useJPush = PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_use_jpush", false);
                    if (useJPush)
                    {
                        PushControl.getInstance().initJPushWake();
                    }
                } else
                {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.debugWithThrowable(logger.tag, "isGDPR forbid jpush.wake", null);
                }
                // Set last, so an exception partway through (for example in switchChannels)
                // returns false even though key_host may already have been saved.
                isSuccess = true;
            }
        } catch (Throwable e)
        {
            // jsonStr is still null when the call failed before the body was read.
            PushCoreHelper.getLogger().error("respStrategy=" + jsonStr);
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "respStrategy errors", e);
        }
        return isSuccess;
    }

    public static boolean uploadToken(final TokenInfo tokenInfo)
    {
        // Blocks on execute() and returns true only for code 1. It sends the token with aliases,
        // notification state and optional channel info. On success it stores the token, the bind
        // time and cleared retry flags, then notifies listeners; on any failure it sets the
        // reupload flag.
        final Context context = MeituPush.getContext();
        final String deviceToken;
        final int pushChannelId;
        final long uid;
        final String imei;
        final String gid;
        final int silent;
        final int changed;
        final long lastRequestTime;

        //上传token的时候带上alias
        HashMap<String, String> paramsMap = new HashMap<>();
        deviceToken = tokenInfo.deviceToken;
        pushChannelId = tokenInfo.pushChannel.getPushChannelId();
        uid = PushConfig.getInstance().getUid();
        imei = PushConfig.getInstance().getImei();
        gid = PushConfig.getInstance().getGid();
        // Sent as silent; the value comes from PushHelper.getNotificationState.
        silent = PushHelper.getNotificationState(context);
        // changed is 1 when PushConfig reports a token change, otherwise 0.
        changed = PushConfig.getInstance().isTokenChanged() ? 1 : 0;
        lastRequestTime = PushConfig.getInstance().getBindTokenLastTime();
        paramsMap.put("device_token", tokenInfo.deviceToken);
        paramsMap.put("channel", String.valueOf(tokenInfo.pushChannel.getPushChannelId()));
        paramsMap.put("silent", String.valueOf(silent));
        paramsMap.put("changed", Integer.toString(changed));
        // last_request_time is 0 when no bind time has been stored yet.
        paramsMap.put("last_request_time", Long.toString(lastRequestTime));

        String params_json = PushCoreHelper.buildAliasJson(uid, imei, gid);
        if (!TextUtils.isEmpty(params_json))
        {
            paramsMap.put("aliases", params_json);
        }

        //如果有switch_info也一起提交
        String info = PushRequests.getNotificationSwitchInfo(context);
        if (!TextUtils.isEmpty(info))
        {
            paramsMap.put("switch_info", info);
        }

        final String baseUrl = PushConfig.getInstance().getHost();
        // upload 接口
        final String url = baseUrl + "token/upload.json";
        PushCoreHelper.getLogger().debug("start to uploadToken: " + paramsMap.toString());
        RequestBody body = buildFormBody(paramsMap);
        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
        OkHttpClient client = PushControl.getInstance().getHttpClient();
        boolean isInvokeSuccess = false;
        String lang = null;
        String country = null;
        int code = 0;
        try
        {
            Response response = client.newCall(request).execute();
            // Runs whether or not the server accepted the token, and again in the catch block, so
            // every path that reaches the server clears the token cache.
            PushControl.getInstance().clearTokenCache();

            String jsonStr = null;
            // A missing or empty body leaves code at 0, which is handled as a failed upload.
            if (response.body() != null)
            {
                jsonStr = response.body().string();
                PushCoreHelper.getLogger().debug("upload response = " + jsonStr);
            }
            if (!TextUtils.isEmpty(jsonStr))
            {
                JSONObject jsonObject = new JSONObject(jsonStr);
                code = jsonObject.optInt("code");
            }
            if (code == 1)
            {
                // Read before saveTokenInfo so reportTokenChanges compares the new token with the
                // one stored until now; read after the save, it would always see the new token.
                TokenInfo lastTokenInfo = PushConfig.getInstance().getTokenInfoByChannelId(tokenInfo.pushChannel.getPushChannelId());
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "bind token success ", null);
                long currentTime = System.currentTimeMillis();
                PushConfig.getInstance().saveTokenInfo(tokenInfo);
                // clearTokenInfos is called after the accepted token has been saved.
                PushConfig.getInstance().clearTokenInfos();
                PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_bind_token_last_time", currentTime);
                // Clears the pending re-upload; the failure branch and the catch set it again.
                PushConfig.getInstance().setReuploadFlag(false);
                // The rebind-alias flag is cleared only when aliases were actually sent with the
                // token.
                if (!TextUtils.isEmpty(params_json))
                {
                    PushConfig.getInstance().setReBindAliasFlag(false);
                }

                // lang and country are read from the response only after code 1, so failure
                // results carry null for both.
                lang = CommonParamsInterceptor.getQueryOrFormValue(response, "lang");
                country = CommonParamsInterceptor.getQueryOrFormValue(response, "country");
                isInvokeSuccess = true;
                PushControl.getInstance().postTokenUpdate(tokenInfo);
                reportTokenChanges(tokenInfo, lastTokenInfo, null, null);
            } else
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "bind token failed ", null);
                PushConfig.getInstance().setReuploadFlag(true);
            }

            // The token result goes out on both outcomes, success being code 1.
            PushCoreHelper.sendTokenResult(context, code == 1, tokenInfo.deviceToken, tokenInfo.pushChannel.getPushChannelId(), lang, country, null);
            if (code == 1)
            {
                if (!TextUtils.isEmpty(params_json))
                {
                    // A bind result goes out only when aliases were sent and accepted; a failed
                    // upload sends no bind result.
                    PushCoreHelper.sendBindResult(context, true, deviceToken, pushChannelId, uid, imei, gid, null);
                }
            }
            return isInvokeSuccess;
        } catch (Throwable e)
        {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "uploadToken errors ", e);
            PushControl.getInstance().clearTokenCache();
            PushConfig.getInstance().setReuploadFlag(true);
            PushCoreHelper.sendTokenResult(context, false, tokenInfo.deviceToken, tokenInfo.pushChannel.getPushChannelId(), lang, country, e.getMessage());
            return isInvokeSuccess;
        }
    }

    public static void checkNeedBindAlias()
    {
        // Sends an alias bind only when key_re_bind_alias_flag is set; the outcome sets or clears
        // that flag, so a failed bind is retried on a later check.
        Context context = MeituPush.getContext();
        final String imei = PushConfig.getInstance().getImei();
        final long uid = PushConfig.getInstance().getUid();
        final String gid = PushConfig.getInstance().getGid();
        int channel = 0;
        String device_token = null;
        HashMap<String, String> paramsMap = new HashMap<>();
        boolean isRebind = PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_re_bind_alias_flag", false);
        PushCoreHelper.getLogger().debug("checkNeedBindAlias--> isRebind=" + isRebind);
        if (!isRebind)
        {
            return;
        }

        // -1 stops the bind. 1 sends the MT_PUSH token as device_token plus the manufacturer token
        // as manu_token, and 0 sends the single-channel token; any other value sends neither.
        int combineInt = MeituPush.isCombine();
        if (-1 == combineInt)
        {
            return;
        } else if (1 == combineInt)
        {
            TokenInfo tokenInfoCombine = PushConfig.getInstance().getTokenInfo(PushChannel.MT_PUSH);
            TokenInfo tokenInfoManu = PushConfig.getInstance().getCombineTokenInfo();
            // A missing token is only logged; the request still goes out without those fields.
            if (null != tokenInfoManu)
            {
                paramsMap.put("manu_token", tokenInfoManu.deviceToken);
                paramsMap.put("manu_channel", Integer.toString(tokenInfoManu.pushChannel.getPushChannelId()));
            }
            else
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "combine bindAlias. tokenInfoManu is null.", null);
            }
            if (null != tokenInfoCombine)
            {
                device_token = tokenInfoCombine.deviceToken;
                paramsMap.put("device_token", device_token);
                channel = tokenInfoCombine.pushChannel.getPushChannelId();
                paramsMap.put("channel", Integer.toString(channel));
            }
            else
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "combine bindAlias. tokenInfo is null.", null);
            }
        } else if (0 == combineInt)
        {
            TokenInfo tokenInfo = PushConfig.getInstance().getSingleTokenInfo();
            if (null != tokenInfo)
            {
                device_token = tokenInfo.deviceToken;
                paramsMap.put("device_token", device_token);
                channel = tokenInfo.pushChannel.getPushChannelId();
                paramsMap.put("channel", Integer.toString(channel));
            }
            else
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "single. tokenInfo is null.", null);
            }
        }

        String params_json = PushCoreHelper.buildAliasJson(uid, imei, gid);
        if (!TextUtils.isEmpty(params_json))
        {
            paramsMap.put("aliases", params_json);
        }
        // silent is sent on every bind, like on token upload.
        paramsMap.put("silent", String.valueOf(PushHelper.getNotificationState(context)));
        String baseUrl = PushConfig.getInstance().getHost();
        final String url = baseUrl + "alias/bind.json";
        PushCoreHelper.getLogger().debug("start to bindAliases channel=" + paramsMap.toString());
        RequestBody body = buildFormBody(paramsMap);
        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();

        // Copied into final locals because the callback needs them; when no token was found they
        // stay null and 0 in the bind result.
        final String finalDevice_token = device_token;
        final int finalChannel = channel;
        PushControl.getInstance().getHttpClient().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "bind aliases errors ", e);
                // A network failure keeps the rebind flag set for the next check.
                PushConfig.getInstance().setReBindAliasFlag(true);
                PushCoreHelper.sendBindResult(context, false, finalDevice_token, finalChannel, uid, imei, gid, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String errMsg = null;
                int code = 0;
                try
                {
                    String bodyString = response.body().string();
                    PushCoreHelper.getLogger().debug("bind aliases response = " + bodyString);
                    JSONObject jsonObject = new JSONObject(bodyString);
                    code = jsonObject.optInt("code");
                } catch (Exception e)
                {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "bind aliases Exception", e);
                    errMsg = e.getMessage();
                }

                // Any code other than 1, including 0 from an unreadable body, keeps the rebind
                // flag set.
                if (code == 1)
                {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.debugWithThrowable(logger.tag, "bind uid success ", null);
                    PushConfig.getInstance().setReBindAliasFlag(false);
                } else
                {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.debugWithThrowable(logger.tag, "bind aliases failed ", null);
                    PushConfig.getInstance().setReBindAliasFlag(true);
                }
                PushCoreHelper.sendBindResult(context, code == 1, finalDevice_token, finalChannel, uid, imei, gid, errMsg);
            }
        });
    }

    public static PushInfo parsePushInfo(String contentToParse)
    {
        PushInfo info = null;
        if (TextUtils.isEmpty(contentToParse))
        {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.warnWithThrowable(logger.tag, "parsePushInfo but contentToParse is empty", null);
            return info;
        }

        try
        {
            info = new PushInfo();
            JSONObject jsonObject = new JSONObject(contentToParse);
            // payload keeps the raw JSON text unchanged.
            info.payload = contentToParse;
            String uriStr = jsonObject.optString("sdk_uri");
            Uri uri = Uri.parse(uriStr);
            // A missing sdk_uri parses to a Uri with no scheme, so such payloads are rejected
            // here.
            if (!"mtpushsdk".equals(uri.getScheme()))
            {
                return null;
            }
            info.taskType = uri.getQueryParameter("task_type");
            info.id = jsonObject.optString("id");

            String dryrun = uri.getQueryParameter("dryrun");
            // A non-numeric dryrun makes parseInt throw, so the catch turns that payload into
            // null.
            if (!TextUtils.isEmpty(dryrun) && 1 == Integer.parseInt(dryrun))
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "dryrun for testing msg arrival rate", null);
                // Test messages count as received through notifyMessageReceived(null) but produce
                // no PushInfo.
                PushControl.getInstance().notifyMessageReceived(null);
                return null;
            }

            info.sdk_uri = jsonObject.optString("sdk_uri");
            info.title = jsonObject.optString("title");
            info.desc = jsonObject.optString("desc");
            info.uri = jsonObject.optString("uri");
            info.url = jsonObject.optString("url");
            info.sound = jsonObject.optString("sound");
            info.attachment = jsonObject.optString("attachment");
            info.bigPicture = jsonObject.optString("big_picture_url");
            info.extra = jsonObject.optString("extra");
            info.expire = jsonObject.optLong("expire");
            info.pkg = jsonObject.optString("pkg");
            info.scheme = jsonObject.optString("scheme");

            PopInfo popInfo = new PopInfo();
            JSONObject popObject = jsonObject.optJSONObject("pop");
            // popInfo is attached only when the payload has a "pop" object; otherwise it stays
            // unset.
            if (popObject != null)
            {
                popInfo.title = popObject.optString("title");
                popInfo.desc = popObject.optString("desc");
                JSONArray arrayBt = popObject.optJSONArray("buttons");
                if (arrayBt != null)
                {
                    popInfo.buttons = new String[arrayBt.length()];
                    for (int i = 0; i < arrayBt.length(); i++)
                    {
                        // Each button must be a JSON string; any other element, including JSON
                        // null, fails the cast and the whole parse returns null.
                        popInfo.buttons[i] = (String) arrayBt.opt(i);
                    }
                }
                info.popInfo = popInfo;
            }
        } catch (Exception e)
        {
            // Clears the partly filled object so callers never get a half-parsed message.
            info = null;
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, StringHelper.concatThree("parsePushInfo [", contentToParse, "]"), e);
        }
        return info;
    }

    public static boolean uploadCombineToken(final TokenInfo tokenInfoCombine, TokenInfo tokenInfoManu)
    {
        // Blocking counterpart of uploadToken for combined mode. It sends the MT_PUSH and
        // manufacturer tokens together to token/combine.json, saves both on code 1 and reports
        // both through sendTokenResultWithMsg and reportTokenChanges. tokenInfoManu is
        // dereferenced without a check, so it must be non-null.
        final Context context = MeituPush.getContext();
        final String deviceToken;
        final int pushChannelId;
        final long uid;
        final String imei;
        final String gid;
        final int silent;
        final int changed;
        final long lastRequestTime;

        HashMap<String, String> paramsMap = new HashMap<>();
        deviceToken = tokenInfoCombine.deviceToken;
        pushChannelId = tokenInfoCombine.pushChannel.getPushChannelId();
        uid = PushConfig.getInstance().getUid();
        imei = PushConfig.getInstance().getImei();
        gid = PushConfig.getInstance().getGid();
        silent = PushHelper.getNotificationState(context);
        changed = PushConfig.getInstance().isTokenChanged() ? 1 : 0;
        lastRequestTime = PushConfig.getInstance().getBindTokenLastTime();
        paramsMap.put("device_token", tokenInfoCombine.deviceToken);
        paramsMap.put("channel", String.valueOf(tokenInfoCombine.pushChannel.getPushChannelId()));
        paramsMap.put("manu_token", tokenInfoManu.deviceToken);
        paramsMap.put("manu_channel", String.valueOf(tokenInfoManu.pushChannel.getPushChannelId()));
        paramsMap.put("silent", String.valueOf(silent));
        paramsMap.put("changed", Integer.toString(changed));
        paramsMap.put("last_request_time", Long.toString(lastRequestTime));

        String params_json = PushCoreHelper.buildAliasJson(uid, imei, gid);
        if (!TextUtils.isEmpty(params_json))
        {
            paramsMap.put("aliases", params_json);
        }
        String info = PushRequests.getNotificationSwitchInfo(context);
        if (!TextUtils.isEmpty(info))
        {
            paramsMap.put("switch_info", info);
        }

        String baseUrl = PushConfig.getInstance().getHost();
        final String url = baseUrl + "token/combine.json";
        PushCoreHelper.getLogger().debug("start to combineToken: " + paramsMap.toString());
        RequestBody body = buildFormBody(paramsMap);

        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
        OkHttpClient client = PushControl.getInstance().getHttpClient();
        boolean isInvokeSuccess = false;
        String lang = null;
        String country = null;
        int code = 0;
        try
        {
            Response response = client.newCall(request).execute();
            PushControl.getInstance().clearTokenCache();

            String jsonStr = null;
            if (response.body() != null)
            {
                jsonStr = response.body().string();
                PushCoreHelper.getLogger().debug("combine response = " + jsonStr);
            }
            if (!TextUtils.isEmpty(jsonStr))
            {
                JSONObject jsonObject = new JSONObject(jsonStr);
                code = jsonObject.optInt("code");
            }

            if (code == 1)
            {
                // Both previous tokens are read before the saves below so reportTokenChanges can
                // detect a change in either one.
                TokenInfo lastTokenInfo = PushConfig.getInstance().getTokenInfoByChannelId(tokenInfoCombine.pushChannel.getPushChannelId());
                TokenInfo lastTokenInfoManu = PushConfig.getInstance().getTokenInfoByChannelId(tokenInfoManu.pushChannel.getPushChannelId());
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "combine token success ", null);
                long currentTime = System.currentTimeMillis();

                PushConfig.getInstance().saveTokenInfo(tokenInfoCombine);
                PushConfig.getInstance().saveTokenInfo(tokenInfoManu);
                // clearTokenInfos is called only after both tokens are saved.
                PushConfig.getInstance().clearTokenInfos();
                PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_bind_token_last_time", currentTime);
                PushConfig.getInstance().setReuploadFlag(false);
                if (!TextUtils.isEmpty(params_json))
                {
                    PushConfig.getInstance().setReBindAliasFlag(false);
                }
                lang = CommonParamsInterceptor.getQueryOrFormValue(response, "lang");
                country = CommonParamsInterceptor.getQueryOrFormValue(response, "country");
                isInvokeSuccess = true;
                PushControl.getInstance().postTokenUpdate(tokenInfoCombine);
                reportTokenChanges(tokenInfoCombine, lastTokenInfo, tokenInfoManu, lastTokenInfoManu);
            } else
            {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "bind token failed ", null);
                PushConfig.getInstance().setReuploadFlag(true);
            }

            // The result carries both tokens on both outcomes.
            PushCoreHelper.sendTokenResultWithMsg(context, code == 1, tokenInfoCombine.deviceToken, tokenInfoCombine.pushChannel.getPushChannelId(), tokenInfoManu.deviceToken, tokenInfoManu.pushChannel.getPushChannelId(), lang, country, null);
            if (code == 1)
            {
                if (!TextUtils.isEmpty(params_json))
                {
                    // The bind result names the combined token's channel, not the manufacturer's.
                    PushCoreHelper.sendBindResult(context, true, deviceToken, pushChannelId, uid, imei, gid, null);
                }
            }
            return isInvokeSuccess;
        } catch (Throwable e)
        {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "combindToken errors ", e);
            PushControl.getInstance().clearTokenCache();
            // Any failure, even one after the tokens were saved, sets the reupload flag and
            // reports failure.
            PushConfig.getInstance().setReuploadFlag(true);
            PushCoreHelper.sendTokenResultWithMsg(context, false, tokenInfoCombine.deviceToken, tokenInfoCombine.pushChannel.getPushChannelId(), tokenInfoManu.deviceToken, tokenInfoManu.pushChannel.getPushChannelId(), lang, country, e.getMessage());
            return isInvokeSuccess;
        }
    }

}
