/*
 * Intercepts WebView navigation and load events for a CommonWebView: it injects a JavaScript
 * bridge into finished pages and routes custom-scheme URLs to native handlers. Page loads are
 * tracked by normalized URL in pendingUrls from onPageStarted to onPageFinished, so each load gets
 * the bridge once. For trusted pages it then dispatches an '_init_' event carrying device data.
 * shouldOverrideUrlLoading and unsupported-scheme errors both lead to handleCustomUrl, which tries
 * listener hooks, system intents, mtcommand script handlers and registered SchemeHandlers in a
 * fixed order. hasError is shared between the error and page callbacks and decides whether
 * listeners hear about page finish.
 */
package webview.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTCommandBouncesEnabledScript;
import com.renvozo.webview.mtscript.MTCommandBroadcastScript;
import com.renvozo.webview.mtscript.MTCommandCheckAppInstalledScript;
import com.renvozo.webview.mtscript.MTCommandCountPageScript;
import com.renvozo.webview.mtscript.MTCommandCountScript;
import com.renvozo.webview.mtscript.MTCommandDownloadImageScript;
import com.renvozo.webview.mtscript.MTCommandDownloadModularScript;
import com.renvozo.webview.mtscript.MTCommandDrawImageScript;
import com.renvozo.webview.mtscript.MTCommandImageBase64GetScript;
import com.renvozo.webview.mtscript.MTCommandLoadingScript;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.renvozo.webview.mtscript.MTCommandOpenAppScript;
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript;
import com.renvozo.webview.mtscript.MTCommandOpenLoginScript;
import com.renvozo.webview.mtscript.MTCommandOpenWebViewScript;
import com.renvozo.webview.mtscript.MTCommandRequestProxyScript;
import com.renvozo.webview.mtscript.MTCommandSetTitleScript;
import com.renvozo.webview.mtscript.MTCommandSharePageInfoScript;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.mtscript.MTCommandStorageScript;
import android.webkit.WebViewClient;

import app.tracking.TrackingApplication;
import app.locale.DensityUtils;
import app.pkg.PackageUtil;
import app.webcallback.WebViewEvents;
import app.webcallback.WebViewListener;
import app.webview.script.BackScript;
import app.webview.script.BaseScriptHandler;
import app.webview.script.ClearHistoryScript;
import app.webview.script.CloseScript;
import app.webview.script.CommandThrottle;
import app.webview.script.NetworkTypeScript;
import app.webview.script.SchemeHandler;
import app.webh5.modular.WebH5Utils;
import app.webh5.modular.WebUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * {@link android.webkit.WebViewClient}的扩展<br>
 * {@link CommonWebView}实例为前提
 */
public class CommonWebViewClient extends WebViewClient {
    public final static String TAG = "CommonWebViewClient";


    /**
     * Must be assigned before any callback runs, because initJsWebPage and the MTJs check in
     * onPageFinished dereference it directly; the constructor does not set it.
     */
    public CommonWebView webView;
    /**
     * Set to true by handleReceivedError when an error is not handled as a custom URL, and reset
     * only by onPageStarted for network, file or content URLs. While it is true, onPageFinished
     * does not notify the listener.
     */
    public boolean hasError = false;

    //记录onPageStarted时的url（去除#及后面部分），onPageFinished时若仍在set中则注入js并移除
    public HashSet<String> pendingUrls = new HashSet<>();

    /**
     * Leaves webView null, so the caller has to assign the public field before attaching this
     * client to a view.
     */
    public CommonWebViewClient() {

    }

    /**
     * Chooses how onPageFinished decides to inject: false (the default here) uses the pendingUrls
     * match, and a subclass returning true makes it ask the page whether window.MTJs is still
     * undefined.
     */
    public boolean needsJsInject() {
        return false;
    }

    /**
     * Final so both injection paths run the same sequence: first the bridge script, then, only for
     * trusted URLs, the '_init_' event that needs MTJs to exist already. Both are sent through
     * loadUrl with javascript: URLs on the current webView.
     */
    public final void initJsWebPage() {
        WebUtils.logInfo(TAG, "doInitJsWebPage");
        webView.loadUrl("javascript:!function(a,b){function c(a){var b=Object.keys(a);if(1!==b.length)throw new Error(\"scheme can only have one key\");var c=b[0];if(!c)throw new Error(\"invalid scheme name\");var d=a[c];if(!y(d))throw new Error(\"scheme value not string\");return c+\"://\"+d}function d(a,b){b=b?g(JSON.stringify(b)):\"\",a=z(a)?c(a):\"mtcommand://\"+a;var d=a+(b?\"?\"+b:\"\"),f=e(d,b);return a+=\"?handler=\"+f,{scheme:a,cmd:d,params:b,handler:f}}function e(a,b){var c=H[a];return c||(c=E++),H[a]=c,H[\"__\"+c]=b,c}function f(a){return\"MTJsWebviewConnect\"+a}function g(a){try{a=decodeURIComponent(a)}catch(b){}return a}function h(a){return a&&y(a)&&(a=encodeURIComponent(g(a))),a}function i(b,c){j(b);var d=f(b);c&&(G[d]=c,a.addEventListener(d,c,!1))}function j(b){var c=f(b),d=G[c];d&&(delete G[c],a.removeEventListener(c,d,!1))}function k(a,b,c){var e=d(a,b);return A(c)&&i(e.handler,function(a){var b=a.data,d=b.handler;j(d),c.call(MTJs,b)}),n(e.scheme),e}function l(a){var b=f(a.handler);return m(b,a),this}function m(c,d){var e=F[c];return e||(A(b.CustomEvent)?e=new b.CustomEvent(c,{bubbles:!0,cancelable:!0}):A(b.createEvent)&&(e=b.createEvent(\"Event\"),e.initEvent(c,!0,!0)),F[c]=e),d&&e&&(e.data=d),e?a.dispatchEvent(e):alert(\"MTJs Error: dispatchEvent\"),this}function n(a){return setTimeout(function(){var c=b.createElement(\"iframe\");c.src=a,c.style.display=\"none\",b.body.appendChild(c),setTimeout(function(){c.parentNode.removeChild(c)},300)},0),this}function o(a){if(!a)return\"\";a=\"__\"+a;var b;return b=H[a]?H[a]:\"\"}function p(a){if(!z(a))return this;var b={img_url:\"image\",content:\"description\",url:\"link\"};return Object.keys(b).forEach(function(c){if(a[c]){var d=a[c];delete a[c],a[b[c]]=d}}),K=a,this}function q(a){if(L)return L;var c=200,d=200,e=10;return z(a)&&(a.width&&(c=parseInt(a.width,10)||c),a.height&&(d=parseInt(a.height,10)||d),a[\"byte\"]&&(e=parseInt(a[\"byte\"],10)||e)),L={title:K.title||r(\"title\")||b.title,image:K.image||r(\"image\")||s(c,d),description:K.description||r(\"description\")||t(e),link:K.link||r(\"link\")||location.href}}function r(a){var c=b.querySelector('meta[property=\"og:'+a+'\"]');return c?c.getAttribute(\"content\")||\"\":\"\"}function s(a,c){var d=b.querySelectorAll(\"img\");if(d.length)for(var e=0,f=d.length;e<f;e++){var g=d[e],h=g.width,i=g.height;if(h>=a&&i>=c)return g.src}return\"\"}function t(a){var c=b.querySelector('meta[name=\"description\"]');if(c)return c.getAttribute(\"content\")||\"\";for(var d=\"h1,h2,h3,h4,h5,p\".split(\",\"),e=0,f=d.length;e<f;e++){var g=b.querySelectorAll(d[e]);if(g.length)for(var h=0,i=g.length;h<i;h++){var j=g[h],k=j.innerText;if(B(k)>=a)return k}}return\"\"}function u(a){var b={},c=\"sharePageInfo\",d=q(a);for(var e in d)d.hasOwnProperty(e)&&(K[e]?b[e]=encodeURIComponent(g(K[e])):b[e]=encodeURIComponent(d[e]));return A(K.success)?k(c,b,function(a){K.success(a)}):k(c,b),this}function v(b){return a.postImageData=function(){return M?b:void androidPostImageData.saveShareImage(b)},this}function w(b){return M?(a.postImageData=function(){return b},k(\"postImageData\")):(androidresult.saveToClient(b),this)}function x(a,b,c,d,e){return a?(b=b||\"&\",c=c||\"=\",z(a)?Object.keys(a).map(function(b){return!d&&e&&Array.isArray(a[b])&&(a[b]=a[b].map(function(a){return JSON.stringify(a)}).join(\",\")),d?b+c+h(\"\"+(z(a[b])||Array.isArray(a[b])?JSON.stringify(a[b]):a[b])):b+c+h(\"\"+(z(a[b])?JSON.stringify(a[b]):a[b]))}).join(b):a):\"\"}function y(a){return\"string\"==typeof a}function z(a){return\"[object Object]\"==Object.prototype.toString.call(a)}function A(a){return\"function\"==typeof a}function B(a){a=a.toString().trim();for(var b=0,c=0,d=a.length;c<d;c++)b+=a.charCodeAt(c)>0&&a.charCodeAt(c)<128?1:2;return Math.ceil(b/2)}function C(b,c){switch(b){case\"back\":P.needControlBack=!0;break;case\"close\":P.needControlClose=!0;break;default:return!1}var d=\"_mtjs_webview_\"+b+\"_\";a.addEventListener(d,c,!1)}var D=579,E=1,F={},G={},H={},I=!1,J=!1,K={},L=null,M=/(iPhone|iPad|iPod|iOS)/gi.test(navigator.userAgent),N=a.androidPostImageData;N=z(N)?N:{},N.saveShareImage=function(a){return prompt(\"MTJs:saveShareImage\",a)},a.androidPostImageData=N;var O=a.androidresult;O=z(O)?O:{},O.saveToClient=function(a){return prompt(\"MTJs:saveToClient\",a)},a.androidresult=O;var P={v:D,nativeCall:k,postMessage:l,dispatchEvent:m,send:n,getParams:o,onSharePageInfo:p,getSharePageInfo:q,callSharePageInfo:u,saveShareImage:v,saveToClient:w,stringify:x,isString:y,isObject:z,isFn:A,getByte:B,needControlBack:I,needControlClose:J,setNeedControl:C};a.MTJs=P,a.WebviewJsBridge=P,a.MPJs=P,[\"Webview\",\"Meipai\"].forEach(function(a,b){P.dispatchEvent(a+\"JsBridgeReady\")})}(window,document);");
        // The bridge is injected for every page, but device details are sent only when WebH5Utils
        // accepts the current URL.
        if (WebH5Utils.isUrlTrusted(webView.getUrl())) {
            CommonWebView commonWebView = webView;
            String extraData = commonWebView.getExtraData();
            Map<String, String> extraJsInitParams = commonWebView.getExtraJsInitParams();
            String webLanguage = commonWebView.getWebLanguage();
            // A non-empty "language" entry in the extra init params replaces the view's web
            // language. The loop below skips that key so it is not written twice.
            if (extraJsInitParams != null && extraJsInitParams.containsKey("language")) {
                String language = extraJsInitParams.get("language");
                if (!TextUtils.isEmpty(language)) {
                    webLanguage = language;
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append("javascript:MTJs.dispatchEvent('_init_', {");
            builder.append("width:");
            // Width is sent in density-independent units: a 1080-pixel-wide screen with density
            // 3.0 gives 360.
            builder.append((int) (DensityUtils.getScreenWidth(TrackingApplication.currentApplication)
                    / TrackingApplication.currentApplication.getApplicationContext().getResources().getDisplayMetrics().density));
            builder.append(", appVersion: '");
            // If no package info is available, appVersion becomes an empty string rather than
            // failing.
            PackageInfo info = PackageUtil.getPackageInfo3();
            builder.append(info == null ? "" : info.versionName);
            builder.append("'");
            builder.append(", language: '");
            builder.append(webLanguage);
            builder.append("'");
            builder.append(", istest:");
            builder.append(CommonWebView.getIsForTest() ? 1 : 0);
            builder.append(", platform:2");
            builder.append(", device:'");
            builder.append(Build.MODEL);
            builder.append("'");
            // The total-memory value is cached in the static WebH5Utils.counter, so /proc/meminfo
            // is read only while that value is zero or negative.
            int ram = WebH5Utils.counter;
            if (ram <= 0) {
                // 从/proc/meminfo读取总内存(kB)
                String line = null;
                BufferedReader reader = null;
                try {
                    // Only the first line is read; on Linux it is normally the MemTotal entry in
                    // kB.
                    reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
                    line = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                    line = null;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (line != null) {
                    try {
                        // Takes the text between the first ':' and the first 'k'. For "MemTotal:
                        // 3891234 kB" that is 3891234 kB, which divided by 1024 is 3800 MB. Any
                        // parse or substring failure sets the cache to 0.
                        long memoryKb = Long.parseLong(line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim());
                        // Guards the int cast: megabyte counts above Integer.MAX_VALUE are clamped
                        // instead of wrapping negative.
                        if (memoryKb / 1024L > 2147483647L) {
                            WebH5Utils.counter = Integer.MAX_VALUE;
                        } else {
                            WebH5Utils.counter = (int) (memoryKb / 1024L);
                        }
                    } catch (Exception e) {
                        WebH5Utils.counter = 0;
                    }
                }
                // When reading or parsing fails, 1024 MB is used. Because lowMachine needs ram
                // below 1024, the fallback reports the device as not low-end.
                if (WebH5Utils.counter <= 0) {
                    Debug.info("MTCommandWebH5Utils", "get memory fail, use default value 1024MB", null);
                    WebH5Utils.counter = 1024;
                }
                ram = WebH5Utils.counter;
            }
            builder.append(", ram:");
            builder.append(ram);
            builder.append(", lowMachine:");
            // The threshold is strict: exactly 1024 MB gives false, and 1023 MB gives true.
            builder.append(ram < 1024 ? "true" : "false");
            builder.append(", softid:");
            builder.append(commonWebView.getCurrentSoftId());
            builder.append(", h5debug:");
            builder.append(CommonWebView.getIsForDeveloper() ? "true" : "false");
            // extraData is inserted as raw JavaScript, so it must already be a valid expression
            // such as an object literal; an unquoted string would break the whole init call.
            if (!TextUtils.isEmpty(extraData)) {
                builder.append(", data: ");
                builder.append(extraData);
            }
            // Keys and values are also written raw into the object literal, so a string value must
            // carry its own quotes. Empty or null values become '' so the literal stays
            // well-formed.
            if (extraJsInitParams != null && extraJsInitParams.size() > 0) {
                for (Map.Entry<String, String> entry : extraJsInitParams.entrySet()) {
                    String key = entry.getKey();
                    if ("language".equals(key)) {
                        continue;
                    }
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "''";
                    }
                    builder.append(", ");
                    builder.append(key);
                    builder.append(":");
                    builder.append(value);
                }
            }
            CommonWebView.getWebH5Config();
            // Closes the object literal and the dispatchEvent call before the script is loaded.
            commonWebView.loadUrl(builder.append("});").toString());
        }
    }

    /**
     * Returns null until webView is assigned. Callers below re-fetch it on each use instead of
     * caching it.
     */
    public final WebViewListener getListener() {
        if (webView != null) {
            return webView.getCommonWebViewListener();
        } else {
            return null;
        }
    }

    /**
     * Once the view is a CommonWebView inside an Activity, this always returns true: every path
     * either returns true early or reaches the final return true. Otherwise it returns false and
     * WebView handles the URL itself. Steps run in order, and the first to claim the URL wins:
     * listener intent launch, tel/market to the system, listener scheme check, mtcommand scripts,
     * registered SchemeHandlers, listener URL check, and finally an ACTION_VIEW intent for
     * non-mtcommand URLs.
     */
    public final boolean handleCustomUrl(WebView view, String url) {
        if (view instanceof CommonWebView && view.getContext() instanceof Activity) {
            WebViewListener listener = getListener();
            if (listener != null) {
                // The intent is non-null only for intent: URLs naming a package; for any other URL
                // the listener still gets the call, with a null intent.
                if (listener.onIntentLaunch(view.getContext(), getIntentForUri(view.getContext(), url), url)) {
                    return true;
                }
            }
            // tel: and market: URLs are opened by the system here, before the listener's scheme
            // hook sees them.
            if (openSpecityUrlWithSystem(view.getContext(), url)) {
                return true;
            }
            boolean consume = false;
            Uri uri = Uri.parse(url);
            // 先让用户捕获Scheme
            consume = getListener() != null && getListener().shouldOverrideUrlLoading((CommonWebView) view, uri);
            if (!consume) {

                // Only URLs CommandThrottle recognises as commands enter script dispatch, and only
                // those with the exact lowercase scheme "mtcommand" get a handler. Other command
                // URLs fall through to the SchemeHandlers.
                if (CommandThrottle.isMtCommand(url)) {
                    // 对于JS发起的MTCommand相关事件。
                    BaseScriptHandler handler = null;
                    Activity atv = (Activity) ((CommonWebView) view).getContext();
                    // Read from the field rather than from view, so the listener comes from
                    // whichever CommonWebView this client was bound to.
                    final WebViewEvents scriptListener = (null != webView) ? webView.getMTCommandScriptListener() : null;
                    String scheme = (null == uri) ? null : uri.getScheme();
                    if (null != scheme && ("mtcommand".equals(scheme))) {
                        String command = uri.getHost();
                        if (!TextUtils.isEmpty(command)) {
                            if (command.equalsIgnoreCase("closeWebview")) {
                                handler = new CloseScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("getNetwork")) {
                                handler = new NetworkTypeScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("getproxy") ||
                                    command.equalsIgnoreCase("postproxy") ||
                                    command.equalsIgnoreCase("mtgetproxy") ||
                                    command.equalsIgnoreCase("mtpostproxy")) {
                                handler = new MTCommandRequestProxyScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("localstorageget") ||
                                    command.equalsIgnoreCase("localstorageset")) {
                                handler = new MTCommandStorageScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("openapp")) {
                                handler = new MTCommandOpenAppScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("isappinstalled")) {
                                handler = new MTCommandCheckAppInstalledScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("link")) {
                                handler = new MTCommandOpenWebViewScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("count")) {
                                handler = new MTCommandCountScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("sharePageInfo")) {
                                handler = new MTCommandSharePageInfoScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("saveImage")) {
                                handler = new MTCommandDownloadImageScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("downloadmodule")) {
                                handler = new MTCommandDownloadModularScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("loading")) {
                                handler = new MTCommandLoadingScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("goBack")) {
                                handler = new BackScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("clearWebViewHistory")) {
                                handler = new ClearHistoryScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("getImageBase64")) {
                                handler = new MTCommandImageBase64GetScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("openPhotoLibrary")) {
                                handler = new MTCommandOpenAlbumScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("openCamera")) {
                                handler = new MTCommandOpenCameraScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("sharePhoto")) {
                                handler = new MTCommandSharePhotoScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("setWebViewBouncesEnabled")) {
                                handler = new MTCommandBouncesEnabledScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("drawImage")) {
                                handler = new MTCommandDrawImageScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("countPage")) {
                                handler = new MTCommandCountPageScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("broadcast")) {
                                handler = new MTCommandBroadcastScript(atv, (CommonWebView) view, uri);
                            } else if (command.equalsIgnoreCase("setTitle")) {
                                handler = new MTCommandSetTitleScript(atv, (CommonWebView) view, uri);
                            }
                            else if (command.equals("appLogin")) {
                                // Unlike the other branches, this uses equals, so "applogin" or
                                // "AppLogin" will not match. An unknown command leaves the handler
                                // null, and the URL moves on to the SchemeHandlers.
                                handler = new MTCommandOpenLoginScript(atv, (CommonWebView) view, uri);
                            }
                        }
                    }
                    // The scripts report events back through the scriptListener. Because && binds
                    // tighter than ?:, a handler counts as consumed without running when it is
                    // async and throttled. In every other case its getListener() result decides;
                    // isThrottled is not consulted for synchronous handlers.
                    if (null != handler) {
                        // 分发事件给页面监听者;
                        handler.scriptHandler = scriptListener;
                        // 受限流控制且被限流时直接视为已消耗，否则执行脚本
                        consume = handler.isAsync() && CommandThrottle.isThrottled(handler.getClass().getName())
                                ? true : handler.getListener();
                    }
                    // When a command is not consumed, it is still offered to the SchemeHandlers
                    // and the listener below, but it never reaches the ACTION_VIEW fallback.
                    if (consume) {
                        return true;// 消耗掉了直接返回
                    }
                }
                // copy一份再遍历
                List<SchemeHandler> copy = (List<SchemeHandler>) SchemeHandler.handlers.clone();
                // A handler claims the URL only if both checks return true. Because &&
                // short-circuits, handleWithActivity is skipped whenever handleWithWebView returns
                // false.
                for (SchemeHandler h : copy) {
                    if (h.handleWithWebView((CommonWebView) view, uri) && h.handleWithActivity((Activity) view.getContext(), (CommonWebView) view, uri)) {
                        return true;
                    }
                }

                // 触发JS事件交给用户做逻辑扩展。
                consume = getListener() != null && getListener().shouldOverrideUrl((CommonWebView) view, uri);
            }
            // 如果事件尚未被消耗，交给第三方应用
            if (!consume && !CommandThrottle.isMtCommand(url)) {
                // If building the intent throws, the listener receives a null intent along with
                // the URL, and the method still returns true.
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The return value is ignored, so the URL counts as handled whether or not the
                // listener launched anything.
                if (listener != null) {
                    listener.onIntentLaunch(view.getContext(), intent, url);
                }
            }
            return true;
        }

        return false;
    }

    // intent:链接时，返回其指定包名的启动Intent
    private static Intent getIntentForUri(Context context, String url) {
        // Returns the launch intent of the package named in the URL, not the parsed intent itself.
        // The result is null when the URL has no package, when parsing fails, or when the package
        // manager has no launch intent for it.
        if (context != null && !TextUtils.isEmpty(url) && url.startsWith("intent:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null && intent.getPackage() != null) {
                    return context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // tel:和market:链接交给系统打开
    private static boolean openSpecityUrlWithSystem(Context context, String url) {
        // If no activity can open the URL, startActivity throws, and this returns false so
        // handleCustomUrl keeps trying other routes.
        if (context != null && !TextUtils.isEmpty(url) && (url.startsWith("tel:") || url.startsWith("market:"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(final WebView view, String currentUrl) {
        WebUtils.logVerbose(TAG, "onPageFinished:" + currentUrl);
        // With needsJsInject true, the page decides: the bridge is injected only when the callback
        // receives the string "true", meaning MTJs is absent. This stops reinjection into pages
        // that already contain the bridge, for example after same-document navigation.
        if (needsJsInject()) {
            // The listener's onBackPressed result gates injection: when it returns true for this
            // webView, no bridge is injected on this finish.
            if (getListener() == null || !getListener().onBackPressed(this.webView)) {
                webView.executeJavascript("window.MTJs === undefined", new JsCallback() {
                    @Override
                    public void onResult(String executeResult) {
                        WebUtils.logVerbose(TAG, "onPageFinished: This page already inject MTJs : " + executeResult);
                        if ("true".equals(executeResult)) {
                            initJsWebPage();
                        }
                    }
                });
            }
        } else {
            String url = currentUrl;
            try {
                url = url.split("#")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("+", "%20");
            }
            // Removing the entry makes a second finish for the same URL log a warning instead of
            // injecting again. Since the set keeps one entry per URL, two starts followed by two
            // finishes inject only once.
            if (pendingUrls.contains(url)) {
                pendingUrls.remove(url);
                if (getListener() == null || !getListener().onBackPressed(this.webView)) {
                    initJsWebPage();
                }
            } else {
                WebUtils.logWarn(TAG, "This page already init js:" + currentUrl);
            }
        }

        // Listener finish callbacks are suppressed after an unhandled error, until a later
        // network, file or content page start resets hasError.
        if (!hasError && getListener() != null) {
            getListener().onPageFinished(view, currentUrl);
            getListener().onPageFinishedLegacy(view, currentUrl);
        }

        super.onPageFinished(view, currentUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        WebUtils.logVerbose(TAG, "onPageStarted:" + url);

        // Cookies are set for every starting URL, before the URL is recorded or filtered by
        // scheme.
        CommonWebView.setCookies(url);

        String url0 = null;
        //统一去除页面页面加载地址中#及后面部分，用以方便后续比较判断
        url0 = url;
        try {
            // Everything from the first '#' on is dropped so that fragment-only changes map to the
            // same key; split never returns an empty array for a non-null string.
            url0 = url.split("#")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        //将url中的"+"替换为"%20"
        if (!TextUtils.isEmpty(url0)) {
            url0 = url0.replace("+", "%20");
        }
        // Recorded for every scheme, including ones filtered out below, so onPageFinished may
        // inject into any page it sees finish.
        pendingUrls.add(url0);

        // Only these schemes clear the error flag and notify the listener; other schemes still get
        // their URL recorded in pendingUrls.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url)) {
            hasError = false;
            if (getListener() != null) {
                getListener().onPageStarted(view, url, favicon);
                getListener().onPageStartedLegacy(view, url, favicon);
            }
        }

        super.onPageStarted(view, url, favicon);
    }

    /**
     * 处理页面加载错误：不支持的scheme时先尝试按自定义url处理，否则通知监听者
     */
    public boolean handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebUtils.logDebug(TAG, "onReceivedError[code:" + errorCode + "]:" + failingUrl);
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME. For that error the failing URL is tried
        // as a custom URL first, and success means no error is recorded or reported.
        if (errorCode == -10 && handleCustomUrl(view, failingUrl)) {
            WebUtils.logVerbose(TAG, "progressJS success");
            return true;
        }
        // Marks the page as failed before the listener hears about it, so the onPageFinished that
        // follows skips the finish callbacks.
        hasError = true;
        if (getListener() != null) {
            getListener().onReceivedError(view, errorCode, description, failingUrl);
            getListener().onReceivedErrorLegacy(view, errorCode, description, failingUrl);
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebUtils.logVerbose(TAG, "onReceivedError 6.0-");
        // Below Android M this overload carries the error; from M on, errors are handled by the
        // request-based overload instead, and here only super and onLegacyError run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (handleReceivedError(view, errorCode, description, failingUrl)) {
                return;
            }
        }
        // Reached on M and above, and below M when the error was not handled as a custom URL.
        super.onReceivedError(view, errorCode, description, failingUrl);
        onLegacyError();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebUtils.logVerbose(TAG, "onReceivedError 6.0+");
        // Only main-frame failures are handled; subresource errors go straight to super and
        // neither set hasError nor notify the listener.
        if (request != null && request.isForMainFrame()) {
            // If the error object is null, the error is reported with code -1 and an empty
            // description, and -1 never matches the unsupported-scheme case.
            int code = -1;
            String description = "";
            if (error != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    code = error.getErrorCode();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    description = String.valueOf(error.getDescription());
                }
            }
            Uri uri = request.getUrl();
            // Falls back to the view's current URL when the request gives no URI.
            String failingUrl = uri != null ? uri.toString() : webView.getUrl();
            if (handleReceivedError(view, code, description, failingUrl)) {
                return;
            }
        }
        super.onReceivedError(view, request, error);
    }

    /**
     * Empty hook for subclasses, called only from the older onReceivedError overload when the
     * error was not handled.
     */
    @Deprecated
    public void onLegacyError() {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP error responses are passed only to the empty hook: they neither set hasError nor
        // reach the listener.
        super.onReceivedHttpError(view, request, errorResponse);
        // 目前不用
        onHttpErrorHook();
    }

    /**
     * Notify the host application that an HTTP error has been received from the server while loading a resource.
     */
    @Deprecated
    public void onHttpErrorHook() {

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The WebViewClient default cancels the load, so pages with certificate errors are not
        // shown. The hook below is for notification only.
        super.onReceivedSslError(view, handler, error);
        Log.e("CommonWebViewClient", "call WebViewClient#onReceivedSslError; Current WebPage SSL has error. Don't ignore the problem by handler.proceed()");
        onSslErrorHook();
    }

    /**
     * 页面SSL出错时的回调
     */
    @Deprecated
    public void onSslErrorHook() {
    }

    /**
     * {@link #handleCustomUrl(WebView, String)}
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        WebUtils.logInfo(TAG, "shouldOverrideUrlLoading:" + url);
        if (!URLUtil.isValidUrl(url)) {
            if (handleCustomUrl(view, url)) {
                return true;
            }
        }

        // Reached for valid URLs, and for invalid ones when the view is not a CommonWebView inside
        // an Activity.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
