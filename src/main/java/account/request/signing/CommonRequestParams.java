/*
 * Builds the common parameters sent with account API requests and signs them before they are
 * attached to a request. buildDefaultParams and buildCommonParams put together a new map of
 * client, app, language and region values, and they add device identifiers when the region check
 * or the logging flags allow them. addSignedParams runs signParams on the caller's map. signParams
 * adds the access token for a short time, computes a signature from the URL path and the map's
 * values, and writes the sig fields back into that same map. addSignedParams then copies every
 * entry into the request's query or form parameters. The state shared across calls is the lazily
 * created HttpManager and the Bluetooth name cached in AppUtils.
 */
package account.request.signing;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.renvozo.library.account.open.PublishStatus;
import com.renvozo.library.account.protocol.AccountSdkJsFunGetRegisterResponse;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.secret.SigEntity;

import app.account.event.AccountConfig;
import app.account.event.AccountSdkConfig;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountSdkFlags;
import app.account.flow.AccountLoginHelper;
import app.account.flow.AppUtils;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.tracking.TrackingApplication;
import app.util.StringHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequestParams {

    /**
     * The field is volatile so that the unlocked first null check in getNetworkClient never sees a
     * client that is only partly built.
     */
    public static volatile HttpManager networkClient;

    /**
     * This is double-checked lazy creation locked on HttpManager.class. The second null check
     * inside the lock stops two threads that both saw null from each creating a client.
     */
    public static HttpManager getNetworkClient() {
        if (networkClient == null) {
            synchronized (HttpManager.class) {
                if (networkClient == null) {
                    networkClient = new HttpManager();
                }
            }
        }
        return networkClient;
    }

    /**
     * The client id comes from AccountSdkFacade. An empty id just leaves client_id out of the map.
     */
    public static HashMap<String, String> buildDefaultParams() {
        String client = AccountSdkFacade.getClientId();
        return buildCommonParams(client);
    }

    /**
     * Each call returns a new mutable map, so callers can add, remove or sign entries without
     * affecting other requests. Optional keys whose value is empty are left out rather than sent
     * blank. version, sdk_version, zip_version, os_type, gid and is_eu are always put.
     */
    public static HashMap<String, String> buildCommonParams(String clientid) {
        HashMap<String, String> paramsHold = new HashMap<>();

        if (!TextUtils.isEmpty(clientid)) {
            paramsHold.put("client_id", clientid);
        }

        paramsHold.put("version", AppUtils.getAppVersion());
        AccountSdkFacade.getVersion();
        paramsHold.put("sdk_version", "3.3.2");
        paramsHold.put("zip_version", "3.3.1.2");
        paramsHold.put("os_type", "android");

        AccountSdkConfig sdkConfig = AccountSdkFacade.config;
        AccountConfig config = sdkConfig.customConfig;
        // A missing custom config counts as RELEASE, so debug_mode=1 is only sent for an ALPHA
        // publish status.
        PublishStatus status = config == null ? PublishStatus.RELEASE : config.publishStatus;
        if (status == PublishStatus.ALPHA) {
            paramsHold.put("debug_mode", "1");
        }

        paramsHold.put("gid", AppUtils.getMetaChannel());

        String customChannelID = config == null ? null : config.clientId;
        if (!TextUtils.isEmpty(customChannelID)) {
            paramsHold.put("client_channel_id", customChannelID);
        }

        String currentLanguage = AccountLanauageUtil.getCurrentLanguageTag();
        if (!TextUtils.isEmpty(currentLanguage)) {
            paramsHold.put("client_language", currentLanguage); // 客户端上报语言信息
        }

        // is_eu is "1" for an EU country and "0" otherwise. The same EU check also gates the
        // device identifiers below.
        if (!AppUtils.isEuCountry()) {
            paramsHold.put("is_eu", "0");
        } else {
            paramsHold.put("is_eu", "1");
        }

        // This picks which logging flag can override the EU restriction: verboseEnabled when a
        // user is logged in, debugEnabled otherwise. For example, an EU device with no login and
        // debugEnabled false sends none of the identifiers below.
        boolean logId = AccountSdkFacade.isLoggedIn() ? AccountSdkFlags.verboseEnabled : AccountSdkFlags.debugEnabled;
        if (!AppUtils.isEuCountry() || logId) {
            String iccid = AppUtils.getSimSerial(TrackingApplication.currentApplication, "");
            if (!TextUtils.isEmpty(iccid)) {
                paramsHold.put("iccid", iccid);
            }

            String imei = AppUtils.getImei(TrackingApplication.currentApplication, "");

            if (!TextUtils.isEmpty(imei)) {
                paramsHold.put("imei", imei);
            }

            String androidid = AppUtils.getAndroidId(TrackingApplication.currentApplication);
            if (!TextUtils.isEmpty(androidid)) {
                paramsHold.put("android_id", androidid);
            }

            String model = AppUtils.getDeviceModel();
            if (!TextUtils.isEmpty(model)) {
                paramsHold.put("client_model", model);
            }
            String client_network = AppUtils.getNetworkType(TrackingApplication.currentApplication);
            if (!TextUtils.isEmpty(client_network)) {
                paramsHold.put("client_network", client_network);
            }
            String operator = AppUtils.getOperatorName(TrackingApplication.currentApplication);
            if (!TextUtils.isEmpty(operator)) {
                paramsHold.put("client_operator", operator);
            }
            String os = AppUtils.getOsVersion();
            if (!TextUtils.isEmpty(os)) {
                paramsHold.put("client_os", os);
            }

            // 蓝牙名称读取一次后缓存
            Application application = TrackingApplication.currentApplication;
            String device_user_name = "";
            // Only a non-empty cached name skips the lookup. An empty or missing Bluetooth name is
            // therefore looked up again on every call.
            if (!TextUtils.isEmpty(AppUtils.cachedValue)) {
                device_user_name = AppUtils.cachedValue;
            } else {
                try {
                    // Any exception, such as a missing
                    // adapter, leaves the name empty and unsent.
                    if (ContextCompat.checkSelfPermission(application, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED) {
                        // The adapter is only queried when the BLUETOOTH permission is granted.
                        // The name is kept in AppUtils.cachedValue, so later calls reuse it.
                        device_user_name = AppUtils.cachedValue = BluetoothAdapter.getDefaultAdapter().getName();
                    }
                } catch (Exception e) {
                    // 获取失败时不上报
                }
            }
            if (!TextUtils.isEmpty(device_user_name)) {
                paramsHold.put("device_user_name", device_user_name);
            }
        }

        return paramsHold;
    }

    /**
     * Removes imei from the given map in place, so it is not sent when the map is later added to
     * the request. The removed value, or null if there was none, is logged only when the debug
     * level is not NONE.
     */
    public static void removeImei(RequestSpec request, HashMap<String, String> commonParams) {
        String imei = commonParams.remove("imei");
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug(StringHelper.newBuilderFromString("removeCommonParamImei ").append(request.url).append(" ").append(imei).toString());
        }
    }


    /**
     * 将参数中签名参数共用参数一同放到请求中
     */
    public static void addSignedParams(RequestSpec request, boolean getType, String accessToken, HashMap<String, String> params, boolean exec) {
        // Signing has to run first because it adds sig, sigVersion and sigTime to params, and the
        // loop below copies those along with the caller's values. exec decides whether an empty
        // access token is looked up in the stored register response.
        signParams(request.url, accessToken, params, exec);

        // When getType is true, every entry becomes a query parameter. When it is false, every
        // entry becomes a form parameter.
        for (String key : params.keySet()) {
            if (getType) {
                String value = params.get(key);
                request.queryParams.put(key, value);
            } else {
                String value = params.get(key);
                request.formParams.put(key, value);
            }
        }

        // The Unlogin-Token header is added whenever a token is stored, whether or not signing
        // ran.
        final String unloginToken = AccountLoginHelper.getUnloginToken(TrackingApplication.currentApplication);
        if (!TextUtils.isEmpty(unloginToken)) {
            StringHelper.logAccount("Unlogin-Token  = ", unloginToken);
            request.headers.put("Unlogin-Token", unloginToken);
        }
    }

    /**
     * @param signtokenstring 为true时，若accessToken为空则从注册回调数据中读取access_token
     */
    public static void signParams(String url, String accessToken, HashMap<String, String> params, boolean signtokenstring) {
        // When the url is empty, or params is null or empty, nothing is signed and no sig fields
        // are added.
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            boolean isAccessEmpty = false;
            if (signtokenstring) {
                accessToken = resolveAccessToken(accessToken);
            }

            if (!TextUtils.isEmpty(accessToken)) {
                // The flag is set when the token was put into params. The token then takes part in
                // the signature and is removed again once the sig fields are in place.
                isAccessEmpty = true;
                params.put("Access-Token", accessToken);
            }

            // Only the values are signed, in the map's iteration order. The snapshot is taken
            // while Access-Token is present and before any sig field exists, so the sig fields
            // themselves are not covered by the signature.
            String[] paramslist = params.values().toArray(new String[0]);
            String host = Uri.parse(url).getHost();
            String path = url;
            if (!TextUtils.isEmpty(host)) {
                int hindex = url.indexOf(host);
                int nextindex = url.indexOf("/", hindex + host.length());
                if (nextindex + 1 <= url.length()) {
                    path = url.substring(nextindex + 1);
                }
            }

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringBuilder u = StringHelper.concatFiveToBuilder("addParamsSignHashMap url = ", url, " urlPath = ", path, " , access_token=");
                String access_token = accessToken;
                StringHelper.logBuilderAccount(u, access_token);
            }
            AccountSdkFacade.hasUserInfo();
            // The signature is generated from the derived path, the value snapshot and a fixed app
            // identifier string.
            SigEntity sig = SigEntity.generatorSig(path, paramslist, "YOUR_SIG_APP_ID");

            // The sig fields go into the same map the caller passed in, which is how
            // addSignedParams receives them.
            params.put("sig", sig.sig);
            params.put("sigVersion", sig.sigVersion);
            params.put("sigTime", sig.sigTime);
            if (isAccessEmpty) { // 最后移除掉，防止把token也作为参数放进请求里
                params.remove("Access-Token");
            }
        }
    }

    /**
     * Returns the given token unchanged unless it is empty and a register response string is
     * stored. In that case the response is parsed as JSON, and a non-empty access_token replaces
     * the token. Malformed JSON prints a stack trace and the input is returned as it was.
     */
    public static String resolveAccessToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(AccountSdkJsFunGetRegisterResponse.emptyString)) {
            try {
                JSONObject originalJsonObject = new JSONObject(AccountSdkJsFunGetRegisterResponse.emptyString);
                String token = originalJsonObject.optString("access_token", "");
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                    AccountSdkLog.debug("getAccessToken from AccountSdkJsFunGetRegisterResponse.responseData => " + token);
                if (!TextUtils.isEmpty(token)) {
                    accessToken = token;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accessToken;
    }

}
