/*
 * Runs an HTTP request for the web page. The bridge uri's host chooses GET or POST and whether the
 * page must be on the allow list, and the JSON parameters supply the url, data, headers, timeout
 * and cache key. GET data is appended to the url as an encoded query string, while POST data goes
 * to the task as a parameter map. The request then runs on a new thread in RequestProxyTask, which
 * receives this handler, whose requestUrl holds the final url.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;
import app.webview.script.BridgeConfig;
import app.webview.script.RequestProxyTask;
import app.webh5.modular.WebUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代理H5的网络请求
 */
public class MTCommandRequestProxyScript extends BaseScriptHandler {
    /**
     * Set from the model and, for GET, extended with the query string, so it holds the full url by
     * the time the task starts.
     */
    public String requestUrl;

    public static class Model implements UnProguard {
        public String data;
        public String url;
        public String cache_key;
        public boolean show_loading;
        public boolean show_error;
        public String headers;
        public int timeoutInterval;

        @Override
        public String toString() {
            return "Model{" + "data='" + data + '\'' + ", url='" + url + '\'' + ", cache_key='" + cache_key + '\'' + ", show_loading=" + show_loading +
                    ", show_error=" + show_error + ", headers='" + headers + '\'' + ", timeoutInterval=" + timeoutInterval + '}';
        }
    }


    public MTCommandRequestProxyScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {

            @Override
            public void parseAndDeliver(String value) {
                if (value == null) {
                    return;
                }
                Model model = new Model();
                try {
                    JSONObject json = new JSONObject(value);
                    model.data = json.optString("data");
                    model.url = json.optString("url");
                    model.cache_key = json.optString("cache_key");
                    model.show_loading = json.optBoolean("show_loading");
                    model.show_error = json.optBoolean("show_error");
                    model.headers = json.optString("headers");
                    model.timeoutInterval = json.optInt("timeoutInterval");
                } catch (Exception e) {
                    // 解析失败时保留已读取的字段
                }
                onModelParsed(model);
            }

            @Override
            public void onModelParsed(Model o) {
                WebUtils.logVerbose("CommonWebView[MTCommandRequestProxyScript]","onReceiveValue:" + o);
                if (uri == null) {
                    WebUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]","uri == null , return");
                    return;
                }

                String host = uri.getHost();
                // Hosts are compared case-insensitively: "postproxy" and "mtpostproxy" mean POST,
                // and "mtgetproxy" and "mtpostproxy" need the allow list; any other host is sent
                // as GET with no allow-list check.
                boolean isPost = host != null && ("postproxy".equalsIgnoreCase(host) || "mtpostproxy".equalsIgnoreCase(host));
                boolean isMtProxy = host != null && ("mtgetproxy".equalsIgnoreCase(host) || "mtpostproxy".equalsIgnoreCase(host));

                // mt开头的代理请求只允许白名单内的页面调用
                if (isMtProxy) {
                    // The request stops here, with only a warning, when isUrlAllowed rejects the
                    // current page.
                    if (!isUrlAllowed()) {
                        WebUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]","current url is not in WHITE LIST.");
                        return;
                    }
                }
                requestUrl = o.url;
                if (TextUtils.isEmpty(requestUrl)) {
                    WebUtils.logWarn("CommonWebView[MTCommandRequestProxyScript]","mRequestURL isEmpty , return");
                    return;
                }
                boolean showError = o.show_error;
                boolean showLoading = o.show_loading;
                String cacheKey = o.cache_key;

                BridgeConfig bridgeConfig = new BridgeConfig();
                if (showLoading && scriptHandler != null) {
                    Activity targetActivity = getActivity();
                    AbstractAccountSdkWebViewFragment.FileDownloader eventHandler =
                            (AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler;
                }

                HashMap<String,String> params = null;
                // For POST, the parsed data map goes to the task as params and is also stored in
                // bridgeConfig.headers.
                if (isPost) {
                    params = parseParams(o.data);
                    bridgeConfig.headers = params;
                } else {
                    params = parseParams(o.data);
                    String paramsText = null;
                    if (params != null) {
                        // Entries with an empty key or value are left out; the first kept entry
                        // starts with "?" and later ones with "&", both parts Uri-encoded.
                        // Example: data {"a":"1 2","b":""} gives "?a=1%202". HashMap order decides
                        // the order of parameters.
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            String key = param.getKey();
                            String value = param.getValue();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                if (TextUtils.isEmpty(paramsText)) {
                                    paramsText = "?" + Uri.encode(key) + "=" + Uri.encode(value);
                                } else {
                                    paramsText = paramsText + "&" + Uri.encode(key) + "=" + Uri.encode(value);
                                }
                            }
                        }
                    }
                    bridgeConfig.headers = params;

                    if (!TextUtils.isEmpty(paramsText)) {
                        // Added only when at least one entry survived the filter.
                        requestUrl = requestUrl + paramsText;
                    }
                    // GET请求的参数已拼接到url中
                    params = null;
                }
                int timeoutInterval = o.timeoutInterval;
                // A timeout of 0 or less leaves bridgeConfig's own timeout in place; a positive
                // value is stored unchanged as timeoutMillis.
                if (timeoutInterval > 0) {
                    bridgeConfig.timeoutMillis = timeoutInterval;
                }
                HashMap<String, String> headers = null;
                String addedHeaders = o.headers;
                // An empty string or "{}" is skipped without parsing; the map is created only for
                // a pair with a non-empty key and value, so it stays null when none qualify, and
                // malformed JSON keeps whatever pairs were read before the error.
                if (!TextUtils.isEmpty(addedHeaders) && !"{}".equals(addedHeaders)) {
                    try {
                        JSONObject headerJson = new JSONObject(addedHeaders);
                        Iterator<String> keys = headerJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = headerJson.optString(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                if (headers == null) {
                                    headers = new HashMap<String,String>();
                                }
                                headers.put(key, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The task receives this handler, the method, body params, extra headers, config,
                // cache key and the loading and error flags.
                RequestProxyTask requestProxyTask = new RequestProxyTask(MTCommandRequestProxyScript.this,
                        isPost, params, headers, bridgeConfig, cacheKey, showLoading, showError);

                // Each call starts its own thread, so the callback returns before the request
                // finishes.
                new Thread(requestProxyTask, "CommonWebView-MTCommandRequestProxyScript").start();
            }
        });
        return true;
    }

    /**
     * Returns null for empty input, for invalid JSON, and for an object with no non-empty keys;
     * unlike the GET query loop it keeps empty values. Example: '{"a":1,"b":""}' gives a="1" and
     * b="".
     */
    public final HashMap<String, String> parseParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        HashMap<String, String> tmpHeaders = null;
        try {
            JSONObject parameterJson = new JSONObject(params);
            Iterator<String> keys = parameterJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = parameterJson.optString(key);
                if (!TextUtils.isEmpty(key)) {
                    if (tmpHeaders == null) {
                        tmpHeaders = new HashMap<String,String>();
                    }
                    tmpHeaders.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpHeaders;
    }
}
