/*
 * Keeps the account session usable inside embedded web views. It stores a web token in
 * SharedPreferences, fetches a signed list of authorized domains into the shared authBeans list,
 * and writes access-token and client-id cookies for those domains and for three fixed domain
 * families. writeAccessTokenToCookie is the main entry: it stores the web token, loads authBeans
 * through fetchAuthList if the list is empty, then either writes cookies with the web token or
 * first exchanges the fuzzy token through fetchAccessToken. The static enabled flag gates every
 * cookie write and clear, while token storage runs either way; cacheAuthList and writeAuthCookies
 * both lock on authBeans.
 */
package app.account.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.bean.AccountAuthBean;
import com.renvozo.library.account.bean.AccountSdkFuzzyTokenBean;
import com.renvozo.library.account.protocol.AccountSdkJsFunGetRegisterResponse;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.webauth.AccountSdkSigMessage;
import com.renvozo.secret.SigEntity;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import app.account.flow.JsonUtils;
import account.request.signing.CommonRequestParams;
import app.tracking.TrackingApplication;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;
import app.webcallback.ResponseListener;
import app.lib.webview.client.WebClientHelper;
import app.lib.webview.client.WebClientRegistry;
import app.util.StringHelper;

import io.reactivex.annotations.Nullable;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance, because the constructor is private, so the web client setup in
 * the constructor runs once for the single instance.
 */
public class WebCookieManager {

    private WebCookieManager() {
        //init WebClient
        try {
            // Any exception from registry setup or from enabling cookies ends in the catch below,
            // which turns enabled off for the whole process; nothing in this class sets it back to
            // true.
            WebClientRegistry.init(TrackingApplication.currentApplication);

            // enable cookie
            WebClientHelper.getInstance().setEnabled(true);
        } catch (Exception e) {
            enabled = false;
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. It relies on the
     * volatile instance field.
     */
    public static WebCookieManager getInstance() {
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null) {
                    instance = new WebCookieManager();
                }
            }
        }
        return instance;
    }

    /**
     * The default provider adds Access-Token and Web-Access-Token headers only for safe-domain
     * requests, reading the second value from getWebToken.
     */
    public ResponseListener headerProvider = WebViewHeaderProvider.INSTANCE;

    /**
     * Static, so one failed constructor disables cookie work everywhere; clearSession,
     * writeAccessTokenToCookie and writeAuthCookies check it before touching the web client.
     */
    public static boolean enabled = true;

    @Nullable
    public static String getWebToken() {
        // Stays null when no application is set yet or no token was saved; callers test the result
        // with TextUtils.isEmpty, which covers both cases.
        String result = null;
        if (TrackingApplication.currentApplication != null) {
            SharedPreferences prefs = TrackingApplication.currentApplication.getSharedPreferences("MTWebTokenCache", Context.MODE_PRIVATE);
            result = prefs.getString("webToken", null);
        }
        return result;
    }

    public static void saveWebToken(@Nullable String webToken) {
        // The log shows the token itself only when it is null or empty; any real value is masked
        // as "***".
        StringHelper.logAccount("----- save web token ", TextUtils.isEmpty(webToken) ? webToken : "***");
        if (TrackingApplication.currentApplication != null) {
            SharedPreferences.Editor prefs = TrackingApplication.currentApplication.getSharedPreferences("MTWebTokenCache", Context.MODE_PRIVATE).edit();
            // A null or empty token removes the key rather than storing an empty string, so
            // getWebToken then returns null. apply() updates the in-memory preferences at once and
            // writes to disk in the background.
            if (TextUtils.isEmpty(webToken)) {
                prefs.remove("webToken").apply();
            } else {
                prefs.putString("webToken", webToken).apply();
            }
        }
    }

    /**
     * Filled only by cacheAuthList, and only while it is empty, so a later fetch does not replace
     * an earlier list; nothing in this class clears it.
     */
    public static final List<AccountAuthBean.AuthBean> authBeans = new ArrayList<>();

    public static volatile WebCookieManager instance;

    /**
     * clear web session.
     */
    public void clearSession() {

        // The stored token is dropped before the enabled check, so a web client that failed to
        // start still loses the saved token on sign-out.
        saveWebToken(null);

        if (!enabled) {
            return;
        }

        WebClientHelper webClientHelper = WebClientHelper.getInstance();
        if (webClientHelper.hasCookies()) {
            webClientHelper.clearCookies();
        }
    }

    /**
     * 请求WebView授权域名列表
     *
     * @param callback 回调接口
     */
    public void fetchAuthList(final RequestCallback callback) {
        // The request is signed only when both the URL and the default params are non-empty;
        // otherwise it goes out unsigned and accountSdkSigMessage stays null, which turns a later
        // reportSigVerifyFailed call into a no-op.
        final RequestSpec request = new RequestSpec();
        request.setUrl(getBaseUrl() + "/api/web_view_auth/new_list.json");
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();

        // This runs before params are read for signing, so whatever it changes in params is
        // reflected in the signature.
        CommonRequestParams.removeImei(request, params);
        AccountSdkSigMessage accountSdkSigMessage = null;

        String url = request.url;
        if (!TextUtils.isEmpty(url) && !params.isEmpty()) {
            accountSdkSigMessage = new AccountSdkSigMessage();
            // the access token handed over by the js register response takes part in the signature
            String accessToken = "";
            // The access_token field of the JSON held in AccountSdkJsFunGetRegisterResponse.emptyString is
            // used. If parsing fails, no token is added.
            if (TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(AccountSdkJsFunGetRegisterResponse.emptyString)) {
                try {
                    accessToken = new JSONObject(AccountSdkJsFunGetRegisterResponse.emptyString).optString("access_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            boolean accessTokenAdded = false;
            if (!TextUtils.isEmpty(accessToken)) {
                // Stored under "Access-Token" so the token joins the signed values; it is removed
                // again after signing, so it is never sent as a form field.
                params.put("Access-Token", accessToken);
                accessTokenAdded = true;
            }
            String urlPath = url;
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                int index = url.indexOf(host);
                int path = index + host.length();
                index = url.indexOf("/", path);
                index++;
                // When no slash follows the host, indexOf gives -1, the increment makes it 0, and
                // urlPath becomes the whole URL.
                if (index <= url.length()) {
                    urlPath = url.substring(index);
                }
            }
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logBuilderAccount(StringHelper.concatFiveToBuilder("addParamsSignHashMap url = ", url, " urlPath = ", urlPath, " accessToken="),
                        TextUtils.isEmpty(accessToken) ? accessToken : "***");
            }
            accountSdkSigMessage.setPath(urlPath);

            StringBuilder paramStr = new StringBuilder();
            // The values follow HashMap iteration order. param_str lists them in the same order as
            // the array given to generatorSig, with the access token shown as "***" and a trailing
            // comma: values a, b give "a,b,".
            String[] values = params.values().toArray(new String[0]);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // This loop walks the same entry order as the values array, so param_str lines up
                // with the signed values one by one.
                paramStr.append("Access-Token".equals(entry.getKey()) ? "***" : entry.getValue()).append(",");
            }

            accountSdkSigMessage.setParam_str(paramStr.toString());

            AccountSdkFacade.hasUserInfo();

            // The values array was taken before sig, sigVersion and sigTime are added below, so
            // those three fields are never part of their own signature input.
            SigEntity sigEntity = SigEntity.generatorSig(urlPath, values, "YOUR_SIG_APP_ID");

            params.put("sig", sigEntity.sig);
            params.put("sigVersion", sigEntity.sigVersion);
            params.put("sigTime", sigEntity.sigTime);

            // The message keeps path, masked param list, signature and time so a failed
            // verification can be reported from the response callback.
            accountSdkSigMessage.setSig(sigEntity.sig);
            accountSdkSigMessage.setSigTime(sigEntity.sigTime);

            if (accessTokenAdded) {
                params.remove("Access-Token");
            }
        }
        // Copies the remaining default params and the three signature fields into the form body;
        // the access token is already gone by now.
        for (String key : params.keySet()) {
            String value = params.get(key);
            request.formParams.put(key, value);
        }

        HttpManager aClient = CommonRequestParams.getNetworkClient();

        // A final copy so the anonymous callback can capture the message, which may be null for an
        // unsigned request.
        final AccountSdkSigMessage finalAccountSdkSigMessage = accountSdkSigMessage;
        // Named apart from the callback field every StringDownloadCallback inherits.
        final RequestCallback requestCallback = callback;
        StringDownloadCallback stringDownloadCallback = new StringDownloadCallback() {
            @Override
            public void onError(RequestSpec requestSpec, Exception e) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug(e.toString());
                }
            }

            @Override
            public void onSuccess3(int statusCode, Map<String, List<String>> headers, String str) {
                // A non-200 status or a missing body ends here silently; the caller's callback
                // never runs, so follow-up steps in writeAccessTokenToCookie do not happen either.
                if (statusCode != HttpURLConnection.HTTP_OK || str == null) {
                    return;
                }
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    StringHelper.logAccount("read auth list from online:", str);
                }

                AccountAuthBean authBean = JsonUtils.fromJson(str, AccountAuthBean.class);

                if (authBean == null) {
                    return;
                }

                final AccountAuthBean.MetaBean metaBean = authBean.getMeta();
                // A missing meta block counts as success, the same as code 0.
                if (metaBean == null || metaBean.getCode() == 0) {
                    final AccountAuthBean.ResponseBean responseBean = authBean.getResponse();
                    if (responseBean == null) {
                        return;
                    }

                    // Flattens the response: each data entry carries its own cookie list, and null
                    // entries or null lists are skipped; two entries holding 2 and 1 beans give
                    // one list of 3.
                    List<AccountAuthBean.AuthBean> beans = new ArrayList<>();
                    final List<AccountAuthBean.Cookies> cookiesList = responseBean.getData();
                    if (cookiesList != null) {
                        for (AccountAuthBean.Cookies cookies : cookiesList) {
                            if (cookies != null) {
                                final List<AccountAuthBean.AuthBean> cookieList = cookies.getCookies();
                                if (cookieList != null) {
                                    beans.addAll(cookieList);
                                }
                            }
                        }

                        // Cached before the callback runs; cacheAuthList may also write cookies at
                        // once when an access token, a stored web token and a non-zero expiry all
                        // exist.
                        cacheAuthList(beans);

                        if (requestCallback != null) {
                            requestCallback.onRequestComplete(beans);
                        }
                    }
                }
                else {
                    // Only meta code 10104 sends the stored signature details to
                    // reportSigVerifyFailed; other non-zero codes are ignored. Exceptions are
                    // caught so the report cannot break the callback.
                    if (metaBean.getCode() == 10104) {
                        try {
                            reportSigVerifyFailed(finalAccountSdkSigMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Every request in this class binds its callback to the request and then enqueues it on
        // the shared client, in that order.
        aClient.bindCallback(request, stringDownloadCallback);
        aClient.enqueue(request, stringDownloadCallback, aClient.client);
    }

    public static String getBaseUrl() {
        // the account host setting that every other account URL follows
        return AccountSdkFacade.getServerUrl();
    }

    /**
     * Fire-and-forget: no callback is bound, so the result is never read. A null message sends
     * nothing.
     */
    public static void reportSigVerifyFailed(AccountSdkSigMessage accountSdkSigMessage) {
        if (accountSdkSigMessage != null) {
            RequestSpec request = new RequestSpec();

            // Environment 0 posts to the https host; any other value posts to the pre-release host
            // over http.
            if (AccountSdkFacade.config.environment == 0) {
                request.setUrl("https://api.account.photo-suite.example/statistics/sig_verify_failed.json");
            } else {
                request.setUrl("http://preapi.account.photo-suite.example/statistics/sig_verify_failed.json");
            }

            // Each of the four fields is added only when non-empty, so blank values are left out
            // of the form rather than sent empty.
            if (!TextUtils.isEmpty(accountSdkSigMessage.getPath())) {
                String path = accountSdkSigMessage.getPath();
                request.formParams.put("path", path);
            }

            if (!TextUtils.isEmpty(accountSdkSigMessage.getParam_str())) {
                String param_str = accountSdkSigMessage.getParam_str();
                request.formParams.put("param_str", param_str);
            }

            if (!TextUtils.isEmpty(accountSdkSigMessage.getSig())) {
                String sig = accountSdkSigMessage.getSig();
                request.formParams.put("sig", sig);
            }

            if (!TextUtils.isEmpty(accountSdkSigMessage.getSigTime())) {
                String sigTime = accountSdkSigMessage.getSigTime();
                request.formParams.put("sigTime", sigTime);
            }

            HttpManager aClient = CommonRequestParams.getNetworkClient();
            aClient.bindCallback(request, null);
            aClient.enqueue(request, null, aClient.client);
        }
    }

    /**
     * exchange the fuzzy token for an access token, then write auth cookies
     */
    public final void fetchAccessToken(final String fuzzyToken, final long expiresAt) {
        // An empty fuzzy token makes no request. Otherwise the token is both passed to the
        // signed-params builder and sent as the Access-Token header.
        if (TextUtils.isEmpty(fuzzyToken)) {
            return;
        }

        final RequestSpec request = new RequestSpec();
        request.setUrl(getBaseUrl() + "/api/oauth/access_token.json");
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        CommonRequestParams.addSignedParams(request, false, fuzzyToken, params, false);

        if (!TextUtils.isEmpty(fuzzyToken)) {
            request.headers.put("Access-Token", fuzzyToken);
        }

        HttpManager aClient = CommonRequestParams.getNetworkClient();
        StringDownloadCallback stringDownloadCallback = new StringDownloadCallback() {
            @Override
            public void onError(RequestSpec requestSpec, Exception e) {
                AccountSdkLog.error(e.toString());
            }

            @Override
            public void onSuccess3(int statusCode, Map<String, List<String>> headers, String str) {
                // Only status 200 is handled; other statuses are dropped without a log.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        StringHelper.logAccount("read fuzzy token from online:", str);
                    }

                    try {
                        AccountSdkFuzzyTokenBean authBean = JsonUtils.fromJson(str, AccountSdkFuzzyTokenBean.class);
                        AccountSdkFuzzyTokenBean.MetaBean metaBean = null;
                        if (authBean != null) {
                            metaBean = authBean.getMeta();
                        }
                        // As with the auth list, a missing meta block counts as success. The
                        // exchanged access token, not a web token, is saved and then written as
                        // the cookie value.
                        if (authBean != null && (metaBean == null || metaBean.getCode() == 0)) {
                            AccountSdkFuzzyTokenBean.ResponseBean responseBean = authBean.getResponse();
                            if (responseBean != null) {
                                String token = responseBean.getAccess_token();
                                if (!TextUtils.isEmpty(token)) {
                                    AccountLoginHelper.saveAccessToken(token);
                                    writeAuthCookies(token, expiresAt);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        AccountSdkLog.debug("read fuzzy token  fail from online: json error");
                        e.printStackTrace();
                    }
                }
            }
        };
        aClient.bindCallback(request, stringDownloadCallback);
        aClient.enqueue(request, stringDownloadCallback, aClient.client);
    }

    /**
     * Called only from fetchAuthList's success path, once the response has a data list; it is not
     * called on errors, non-200 responses or a null data list.
     */
    public interface RequestCallback {
        void onRequestComplete(List<AccountAuthBean.AuthBean> authList);
    }

    //预设空值
    private static final String NULL_VALUE = "";

    /**
     * Order matters: the stored web token is cleared first, and an empty fuzzy token returns right
     * after that, so such a call leaves no web token saved and writes no cookies.
     */
    public void writeAccessTokenToCookie(final String fuzzyToken, final long expiresAt, final String webToken) {
        AccountSdkLog.debug("writeAccessTokenToCookie " + (TextUtils.isEmpty(fuzzyToken) ? fuzzyToken : "***")
                + "," + (TextUtils.isEmpty(webToken) ? webToken : "***"));
        if (TextUtils.isEmpty(webToken)) {
            // With no web token, the current call stack is logged at debug level so the caller can
            // be identified.
            AccountSdkLog.debug(Arrays.toString(Thread.currentThread().getStackTrace()));
        }

        saveWebToken(null);
        if (TextUtils.isEmpty(fuzzyToken)) {
            return;
        }

        saveWebToken(webToken);

        if (!enabled) {
            return;
        }

        // An empty list means nothing is cached yet, so it is fetched first and the callback makes
        // the same web-token-or-exchange choice as the else branch. If the fetch fails, no cookies
        // are written.
        if (authBeans.isEmpty()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("===== Write Cookie: authBeanList is empty , request from http now ====");
            }

            fetchAuthList(new RequestCallback() {
                @Override
                public void onRequestComplete(List<AccountAuthBean.AuthBean> authList) {
                    // fetchAuthList has already cached this list, so nothing is added again here;
                    // the call may still write cookies from the stored web token before the branch
                    // below writes them once more.
                    cacheAuthList(authList);
                    if (!TextUtils.isEmpty(webToken)) {
                        writeAuthCookies(webToken, expiresAt);
                    } else {
                        fetchAccessToken(fuzzyToken, expiresAt);
                    }
                }
            });

        } else {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("===== Write Cookie: authBeanList is not empty ====");
            }

            if (!TextUtils.isEmpty(webToken)) {
                writeAuthCookies(webToken, expiresAt);
            } else {
                fetchAccessToken(fuzzyToken, expiresAt);
            }
        }
    }

    /**
     * 写入cookies
     */
    public void writeAuthCookies(String webToken, long expiresAt) {

        // Locking on authBeans keeps this loop from seeing cacheAuthList halfway through addAll.
        // cacheAuthList calls this method while holding the same lock, which works because Java
        // monitors are reentrant.
        synchronized (authBeans) {
            if (!enabled) {
                return;
            }

            // A null token is written as an empty cookie value instead of the text "null".
            final String webTokenValue = (webToken == null) ? NULL_VALUE : webToken;

            // expiresAt is in seconds since the epoch, so it is scaled to milliseconds. The US
            // locale and GMT zone give English day and month names in UTC whatever the device
            // settings.
            Date d = new Date(expiresAt * 1000L);
            SimpleDateFormat f = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            String expiresDate = f.format(d);

            WebClientHelper webClientHelper = WebClientHelper.getInstance();
            // The clear runs before any write, so the cookies set below are not wiped by it.
            if (webClientHelper.hasCookies()) {
                webClientHelper.clearCookies();
            }

            //为固定的相关域名写入通行证基本cookie
            writeTokenCookies(webClientHelper, webTokenValue, expiresAt);

            //按授权列表中的域名设置Cookie
            for (AccountAuthBean.AuthBean authBean : authBeans) {
                // Null entries in the cached list are skipped.
                if (null == authBean) {
                    continue;
                }

                String host = authBean.getHost();
                String domain = authBean.getDomain();
                if (!TextUtils.isEmpty(domain)) {
                    /*
                    * 直接用data字段返回的domain写入Cookie
                    * */
                    if (!domain.startsWith(".")) {
                        // A leading dot is added, so "shop.test" becomes ".shop.test" and the
                        // cookie applies to subdomains too.
                        domain = "." + domain;
                    }
                    // Domains inside the three fixed families are skipped here because
                    // writeTokenCookies has already written their cookies.
                    if (!domain.contains(".photo-suite.example") && !domain.contains(".video-share.example") && !domain.contains(".selfie-cam.example")) {
                        String cookieVal = "__mt_access_token__=" + webTokenValue + "; domain=" + domain + "; expires=" + expiresDate + "; path=/";
                        webClientHelper.setCookie(domain, cookieVal);

                        if (!TextUtils.isEmpty(authBean.getClient_id())) {
                            cookieVal = "__mt_client_id__=" + authBean.getClient_id() + "; domain=" + domain + "; expires=" + expiresDate + "; path=/";
                            webClientHelper.setCookie(domain, cookieVal);
                        }

                        // Unlike the entry's own client id above, the account client id is written
                        // here without an emptiness check.
                        cookieVal = "__mt_account_client_id__=" + AccountSdkFacade.getClientId() + "; domain=" + domain + "; expires=" + expiresDate + "; path=/";
                        webClientHelper.setCookie(domain, cookieVal);

                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.debug("Write Cookie !Domain=" + domain);
                        }
                    }
                } else if (TextUtils.isEmpty(host) || host.contains(".photo-suite.example") || host.contains(".video-share.example") || host.contains(".selfie-cam.example")) {
                    // Entries with no domain fall back to their host; an empty host, or one inside
                    // the fixed families, is only logged and gets no cookies.
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.error("skipped! Host:" + host);
                    }
                } else {
                    //按host写入Cookie
                    CookieWriter cookieWriter = new CookieWriter(expiresDate, webTokenValue, authBean);
                    // Any other host is handed to CookieWriter along with the formatted expiry,
                    // the token value and the whole bean.
                    cookieWriter.syncCookies(webClientHelper);
                }
            }
            // Flushed once after all writes rather than after each cookie.
            webClientHelper.flush();
        }

    }

    /**
     * 为固定的相关域名写入基本字段access_token、client_id和account_client_id
     * */
    public static void writeTokenCookies(WebClientHelper webClientHelper, String accessToken, long expiresAt) {

        // Builds the same expiry string as writeAuthCookies, so this static method can also be
        // called on its own with any helper.
        Date d = new Date(expiresAt * 1000L);
        SimpleDateFormat f = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String expiresDate = f.format(d);

        // Each fixed domain family gets an access-token cookie and a client-id cookie, six in all,
        // plus three account-client-id cookies when that id is non-empty.
        String cookieToken = StringHelper.concatFiveToBuilder("__mt_access_token__=", accessToken, "; domain=", ".photo-suite.example", "; expires=")
                .append(expiresDate).append("; path=/").toString();
        webClientHelper.setCookie(".photo-suite.example", cookieToken);

        StringBuilder cookieBuilder = new StringBuilder().append("__mt_access_token__=").append(accessToken);
        StringHelper.appendThreeStrings(cookieBuilder, "; domain=", ".video-share.example", "; expires=");
        cookieToken = cookieBuilder.append(expiresDate).append("; path=/").toString();
        webClientHelper.setCookie(".video-share.example", cookieToken);

        cookieBuilder = new StringBuilder().append("__mt_access_token__=").append(accessToken);
        StringHelper.appendThreeStrings(cookieBuilder, "; domain=", ".selfie-cam.example", "; expires=");
        cookieToken = cookieBuilder.append(expiresDate).append("; path=/").toString();
        webClientHelper.setCookie(".selfie-cam.example", cookieToken);

        // One fixed client id is shared by all three fixed domains.
        String clientId = "YOUR_CLIENT_ID";
        cookieToken = new StringBuilder().append("__mt_client_id__=").append(clientId).append("; domain=.photo-suite.example; expires=").append(expiresDate).append("; path=/").toString();
        webClientHelper.setCookie(".photo-suite.example", cookieToken);

        cookieToken = new StringBuilder().append("__mt_client_id__=").append(clientId).append("; domain=.video-share.example; expires=").append(expiresDate).append("; path=/").toString();
        webClientHelper.setCookie(".video-share.example", cookieToken);

        cookieToken = new StringBuilder().append("__mt_client_id__=").append(clientId).append("; domain=.selfie-cam.example; expires=").append(expiresDate).append("; path=/").toString();
        webClientHelper.setCookie(".selfie-cam.example", cookieToken);

        // The account client id cookies are optional here: an empty id skips all three.
        clientId = AccountSdkFacade.getClientId();
        if (!TextUtils.isEmpty(clientId)) {
            cookieToken = StringHelper.concatFiveToBuilder("__mt_account_client_id__=", clientId, "; domain=", ".photo-suite.example", "; expires=")
                    .append(expiresDate).append("; path=/").toString();
            webClientHelper.setCookie(".photo-suite.example", cookieToken);

            cookieBuilder = new StringBuilder().append("__mt_account_client_id__=").append(clientId);
            StringHelper.appendThreeStrings(cookieBuilder, "; domain=", ".video-share.example", "; expires=");
            cookieToken = cookieBuilder.append(expiresDate).append("; path=/").toString();
            webClientHelper.setCookie(".video-share.example", cookieToken);

            cookieBuilder = new StringBuilder().append("__mt_account_client_id__=").append(clientId);
            StringHelper.appendThreeStrings(cookieBuilder, "; domain=", ".selfie-cam.example", "; expires=");
            cookieToken = cookieBuilder.append(expiresDate).append("; path=/").toString();
            webClientHelper.setCookie(".selfie-cam.example", cookieToken);
        }
    }

    /**
     * The list must be non-null, since ArrayList.addAll rejects null. Adding happens only while
     * the cache is empty, so an empty list leaves room for a later fill and a second non-empty
     * list is ignored.
     */
    public static void cacheAuthList(List<AccountAuthBean.AuthBean> list) {
        synchronized (authBeans) {
            if (authBeans.isEmpty()) {
                authBeans.addAll(list);
            }

            if (!TextUtils.isEmpty(AccountSdkFacade.getAccessToken())) {
                String webToken = getWebToken();
                if (!TextUtils.isEmpty(webToken)) {
                    long expiresAt = AccountSdkFacade.getExpiresAt();
                    if (expiresAt != 0) {
                        // Cookies are written at once only when an access token is present, a web
                        // token is stored and the expiry is non-zero; this nests the authBeans
                        // lock, which the same thread can take again.
                        WebCookieManager.getInstance().writeAuthCookies(webToken, expiresAt);
                    }
                }
            }
        }
    }
}
