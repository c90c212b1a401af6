/*
 * Extends the platform WebView with a fixed setup applied at construction: each constructor calls
 * init, which registers the view with PushIdHelper, builds a custom user agent and settings, and
 * installs its own download listener, view client and chrome client that point back at this view.
 * Static fields hold process-wide switches such as the test and developer flags, soft rendering,
 * privacy consent and a global soft id, which views read when they are built or queried. Instance
 * fields carry per-page state such as redirectUrl and extraLoadHeaders. Page loads go through
 * loadUrl(url, headers), which lets SafeDomainRegistry's listeners add headers before the platform
 * load. loadUrlWithJsInit stores the target and either loads it at once or waits for module
 * uncompression, whose result returns through onModularUncompressResult on the UI thread.
 * executeJavascript keys optional callbacks in javascriptExecutor, and destroy clears them along
 * with the parent and accessibility links.
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.renvozo.webview.R;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import android.webkit.WebView;

import webview.client.CommonWebChromeClient;
import webview.client.CommonWebViewClient;
import webview.client.JsCallback;
import webview.client.LongPressSaveListener;
import webview.client.PushIdHelper;
import webview.client.SafeDomainRegistry;
import webview.client.ServiceCallback;
import webview.client.WebDownloadListener;
import app.download.DownloadCallback;
import app.webcallback.ResponseListener;
import app.webcallback.WebPageTimeEventListener;
import app.webcallback.UrlHandler;
import app.webcallback.WebViewEvents;
import app.webcallback.WebViewListener;
import app.webcallback.WebViewMarker;
import app.webcallback.WebViewOptions;
import app.webview.script.CommandThrottle;
import app.webview.script.EmptyHelper;
import app.webh5.modular.WebFileUtils;
import app.webh5.modular.WebH5Utils;
import app.webh5.modular.WebUtils;
import app.tracking.TrackingApplication;
import app.pkg.PackageUtil;
import net.ixrino.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class CommonWebView extends WebView implements WebH5Utils.WebH5Callback {

    /**
     * Shared by every instance. getWebH5Config creates it on first use, and setWebH5Config may
     * replace it.
     */
    public static EmptyHelper webH5Config;

    /**
     * 是否使用软渲染
     */
    public static boolean useSoftLayer = false;

    /**
     * 全局的soft id
     */
    public static int softId = 0;

    /**
     * 仅用于当前CommonWebView的soft id，若>=0，将覆盖全局设置
     */
    public int currentSoftId = -1;

    /**
     * Target stored by loadUrlWithJsInit and reused by reloadRedirectUrl, which loads nothing
     * while it is null or empty.
     */
    public String redirectUrl;

    /**
     * setWebViewClient and setWebChromeClient assign these fields together with the installed
     * platform client, and link each client back to this view.
     */
    public CommonWebViewClient webViewClient;
    public CommonWebChromeClient webChromeClient;
    public WebViewOptions commandScriptHandler;
    public WebViewEvents mtCommandScriptListener;
    public WebViewListener commonWebViewListener;
    public WebPageTimeEventListener webPageTimeEventListener;
    public UrlHandler webPageLogEventListener;

    /**
     * app是否处于内测模式
     * <p/>
     * false 正式用户
     * true  内测用户
     */
    public static boolean isForTest = false;
    /**
     * app是否处于开发模式
     * <p/>
     * false 正式用户
     * true  开发人员
     */
    public static boolean isForDeveloper = false;
    /**
     * app是否启用write log
     */
    public static boolean writeLog = false;

    public DownloadCallback downloadApkListener;

    /**
     * 额外数据
     */
    public String extraData;
    /**
     * Replaced on every loadUrlWithJsInit call, including with null, and read back through
     * getExtraJsInitParams.
     */
    public Map<String, String> extraJsInitParams;
    /**
     * 额外携带的headers
     */
    public Map<String, String> extraLoadHeaders;

    /**
     * 额外白名单
     */
    public static ArrayList<String> extraHostWhiteList;
    /**
     * 是否同意隐私协议
     */
    public static boolean allowPrivacy;
    /**
     * 是否允许下载apk
     */
    public boolean canDownloadApk = false;

    /**
     * 是否支持图片的长按保存
     */
    public boolean canSaveImageOnLongPress = false;

    /**
     * Holds executeJavascript callbacks under string keys taken from keyCounter. destroy empties
     * the map and resets the counter to zero.
     */
    public ServiceCallback javascriptExecutor = new ServiceCallback();

    /**
     * 首次onResume不派发事件
     */
    public boolean skipResumeDispatch = true;

    public CommonWebView(Context context) {
        super(context);
        // Every constructor ends with init, so the settings and clients are in place before any
        // caller can load a page.
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Callers never receive null here: a null stored through setWebH5Config is replaced with a new
     * EmptyHelper on the next call.
     */
    public static EmptyHelper getWebH5Config() {
        if (webH5Config == null) {
            webH5Config = new EmptyHelper();
        }
        return webH5Config;
    }

    public static void setWebH5Config(EmptyHelper webH5Config) {
        CommonWebView.webH5Config = webH5Config;
    }

    /**
     * Global default that getCurrentSoftId returns whenever an instance's own currentSoftId is
     * negative.
     */
    public static void setSoftId(int softId) {
        CommonWebView.softId = softId;
    }

    public static int getSoftId() {
        return CommonWebView.softId;
    }

    public static boolean getIsForTest() {
        return isForTest;
    }

    public static void setIsForTest(boolean isForTest) {
        CommonWebView.isForTest = isForTest;
    }

    public static boolean getIsForDeveloper() {
        return isForDeveloper;
    }

    public static void setIsForDeveloper(boolean isForDeveloper) {
        CommonWebView.isForDeveloper = isForDeveloper;
    }

    /**
     * Stores the reference to the given list itself, so later changes the caller makes to that
     * list are seen through the getter.
     */
    public static void setExtraHostWhiteList(ArrayList<String> extraHostWhiteList) {
        CommonWebView.extraHostWhiteList = extraHostWhiteList;
    }

    public static ArrayList<String> getExtraHostWhiteList() {
        return extraHostWhiteList;
    }

    /**
     * 【废弃】配置cookie
     */
    @Deprecated
    public static void setCookiesGenerator(WebViewMarker marker) {
    }

    /**
     * 设置组件内是否记录日志
     */
    public static void setWriteLog(boolean isForDeveloper) {
        CommonWebView.writeLog = isForDeveloper;
    }

    /**
     * 当前组件版本
     */
    public static String getWebViewVersion() {
        return "4.4.9";
    }

    public static void setCookies(String url) {
        WebUtils.logVerbose("CommonWebView", "setCookies() without header.");
        // Passes a fresh map that no caller keeps, so only the listeners' own side effects take
        // effect here.
        addSafeDomainHeaders(url, new HashMap<String, String>());
    }

    /**
     * 由已注册的处理器补充headers，仅https且为安全域名时标记为安全
     */
    public static void addSafeDomainHeaders(String url, Map<String, String> headers) {
        // A null map is replaced by a local one, so in that case the caller receives none of the
        // added headers.
        if (headers == null) {
            headers = new HashMap<>();
        }

        SafeDomainRegistry registry = SafeDomainRegistry.getInstance();
        SafeDomainRegistry safeDomainRegistry = SafeDomainRegistry.getInstance();
        boolean isSafeDomain;
        // The domain counts as safe only for an https URL with a non-empty host that the registry
        // accepts. For example, https with host a.b asks the registry about a.b, while http, a
        // missing host or a parse exception all give false.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme())) {
                    String host = uri.getHost();
                    if (host != null && !TextUtils.isEmpty(host)) {
                        isSafeDomain = safeDomainRegistry.isSafeDomain(host);
                    } else {
                        isSafeDomain = false;
                    }
                } else {
                    isSafeDomain = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                isSafeDomain = false;
            }
        } else {
            isSafeDomain = false;
        }

        // Each listener fills its own fresh map, and the entries are merged into headers in
        // listener order, so a later listener overwrites an earlier one's value for the same key.
        // An exception from any listener stops the remaining ones.
        if (!registry.headerListeners.isEmpty()) {
            try {
                for (ResponseListener listener : registry.headerListeners) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    listener.onResponse(extraHeaders, isSafeDomain);
                    if (!extraHeaders.isEmpty()) {
                        headers.putAll(extraHeaders);
                    }
                }
            } catch (Throwable e) {
                WebUtils.logWarn("CommonSafeDomainRegister", "processHeader error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置FileProvider的authority
     *
     * @param providerAuthority FileProvider的authority
     */
    public static void setAppProviderAuthority(String providerAuthority) {
        // Stored in a static field of WebFileUtils, so it applies process-wide rather than to this
        // view.
        WebFileUtils.providerAuthority = providerAuthority;
    }

    /**
     * 设置是否使用软渲染
     */
    public static void setUseSoftLayer(boolean useSoftLayer) {
        CommonWebView.useSoftLayer = useSoftLayer;
    }

    /**
     * 是否同意隐私协议，决定是否开启地理定位，需在创建WebView前设置。
     *
     * @param allow 是否允许
     */
    public static void setAllowPrivay(boolean allow) {
        // Read by applyWebSettings, which init calls once per view, so a change affects views
        // created afterwards and not existing ones.
        allowPrivacy = allow;
    }

    /**
     * 设置自定义ua
     */
    public void setUserAgent(WebSettings setting) {
        // Keeps the platform's default agent and appends one space, then a suffix with the
        // package, app version code, OS release, language tag, 64-bit support and the component
        // version from getWebViewVersion.
        StringBuilder ua = new StringBuilder();
        ua.append(setting.getUserAgentString()).append(" ");

        Context context = getContext();
        String lang = getWebLanguage();

        String pkgName = context.getPackageName();
        // 替换为ua中使用的包名
        if ("com.mt.mtxx.mtxx".equals(pkgName)) {
            pkgName = "com.renvozo.mtxx.mtxx";
        }
        else if ("com.renvozo.meiyancamera".equals(pkgName)) {
            pkgName = "com.renvozo.myxj";
        }
        else if ("com.renvozo.meipaimv".equals(pkgName)) {
            pkgName = "com.renvozo.mtmv";

        } else if ("com.renvozo.meipailite".equals(pkgName)) {
            pkgName = "(lite) com.renvozo.mtmv";
        }
        int currentAppVersion = PackageUtil.getVersionCode();
        // SUPPORTED_64_BIT_ABIS exists only from API 21.
        boolean isDeviceSupport64Bit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0;

        // For package p, version code 120, release 10, language zh on a 64-bit device, this builds
        // p/120(android10)/lang:zh/isDeviceSupport64Bit:true followed by the component tag.
        StringBuilder versinStr = new StringBuilder();
        versinStr.append(pkgName).append("/").append(currentAppVersion);
        versinStr.append("(android").append(Build.VERSION.RELEASE).append(")");
        versinStr.append("/").append("lang").append(":").append(lang);
        versinStr.append("/").append("isDeviceSupport64Bit:").append(isDeviceSupport64Bit);
        versinStr.append(" MTWebView/").append(getWebViewVersion());

        ua.append(versinStr);
        String format = ua.toString();
        setting.setUserAgentString(format);
        WebUtils.logInfo("CommonWebView", "current userAgent is:" + format);
    }

    /**
     * Maps the locale's three-letter ISO 639 code to a two-letter code through the lang_639_1 raw
     * properties table, then maps that to the short tag used in the user agent.
     */
    public String getWebLanguage() {
        String lang_3 = "";

        try {
            lang_3 = WebUtils.getLocale().getISO3Language();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Properties prop = new Properties();
        InputStream in = null;
        try {
            in = TrackingApplication.currentApplication.getResources().openRawResource(R.raw.lang_639_1);
            prop.load(in);
            // A code missing from the table makes lang_3 null. A read failure leaves the
            // three-letter code, and a getISO3Language failure leaves it empty. The length check
            // below turns any of these into the zh default.
            String tempLang_2 = (String) prop.get(lang_3);
            lang_3 = tempLang_2;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String lang_2 = "zh";
        if (!TextUtils.isEmpty(lang_3) && lang_3.length() == 2) {
            lang_2 = lang_3;
        }
        String finalLang = "";

        // Japanese and Korean get their own tags. Otherwise, language zh with country CN gives zh,
        // and zh with any other country gives tw. Any other language passes its two-letter code
        // through, so a table entry of fr stays fr.
        if (lang_2.equals("ja")) {
            finalLang = "jp";
        } else if (lang_2.equals("ko")) {
            finalLang = "kor";
        } else {
            Locale locale = WebUtils.getLocale();
            String language = locale.getLanguage();
            String country = locale.getCountry().toLowerCase();
            if ("zh".equals(language) && "cn".equals(country)) {
                finalLang = "zh";
            } else if ("zh".equals(WebUtils.getLocale().getLanguage())) {
                finalLang = "tw";
            } else {
                finalLang = lang_2;
            }
        }

        return finalLang;
    }

    public void applyWebSettings(WebSettings setting) {
        try {
            // setJavaScriptEnabled is wrapped on its own, so a failure there does not skip the
            // settings that follow.
            setting.setJavaScriptEnabled(true);
        } catch (Exception e) { }

        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setAllowFileAccess(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        // 是否支持地理定位
        setting.setGeolocationEnabled(allowPrivacy);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 自带的缩放控件
        setting.setDisplayZoomControls(false);
        // 文字缩放
        setting.setTextZoom(100);

        // AppCache
        setting.setAppCacheEnabled(true);

        // Cache
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // 网络不可用时优先使用缓存
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 允许加载混合内容
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 音视频自动播放
        setting.setMediaPlaybackRequiresUserGesture(false);

        //禁止file协议的跨域请求
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
    }

    public final void init() {
        // Registers this view as a key with a null value in PushIdHelper's shared map, holding the
        // map's lock. onDetachedFromWindow removes the entry under the same lock.
        PushIdHelper pushIdHelper = PushIdHelper.getInstance();
        synchronized (pushIdHelper.webViews) {
            pushIdHelper.webViews.put(this, null);
        }
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A failure while building the agent or settings is only printed, so the download listener
        // and clients below are still installed.
        try {
            WebSettings setting = getSettings();
            setUserAgent(setting);
            applyWebSettings(setting);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDownloadListener(new WebDownloadListener(this));

        // Installed through the overridden setters, which check the client type and link the
        // client to this view again.
        webViewClient = new CommonWebViewClient();
        webViewClient.webView = this;
        setWebViewClient(webViewClient);

        webChromeClient = new CommonWebChromeClient();
        webChromeClient.webView = this;
        setWebChromeClient(webChromeClient);

        // Software layering follows the static useSoftLayer value at construction time. Changing
        // that flag later does not affect existing views.
        if (useSoftLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            WebUtils.logDebug("CommonWebView", "current web Layer: " + getLayerType());
        }

        WebUtils.logDebug("CommonWebView", "current web core: " + getWebCoreDes());
    }

    /**
     * Returns SYSTEM unconditionally. In this class it feeds only the log line in init.
     */
    public String getWebCoreDes() {
        String coreDes = "SYSTEM";

        return coreDes;
    }

    public String getFileProviderAuthority() {
        return "";
    }

    @Override
    public void loadUrl(String url) {
        try {
            WebUtils.logVerbose("CommonWebView", "loadUrl : " + url);
            // Delegates to the two-argument overload with an empty map, so plain loads also get
            // the safe-domain headers. Exceptions are printed rather than thrown.
            loadUrl(url, new HashMap<String, String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        try {
            WebUtils.logVerbose("CommonWebView", "loadUrl : " + url + "\nheaders : " + headers);
            // A null map becomes an empty one. Otherwise the caller's own map receives the added
            // headers in place.
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            addSafeDomainHeaders(url, headers);
            super.loadUrl(url, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Every release step below runs before super.destroy, while the view and its context are
        // still intact.
        WebUtils.logVerbose("CommonWebView", "destroy");

        // sharePhotoCallback is static and shared by all views, so destroying any one view clears
        // it.
        MTCommandSharePhotoScript.sharePhotoCallback = null;

        // 释放系统底层对CommonWebView的强引用
        try {
            removeAllViews();
            ViewGroup webViewParent = (ViewGroup) getParent();
            if (webViewParent != null) {
                webViewParent.removeView(this);
            }

            // Uses reflection to reach the accessibility manager's listener collection and clears
            // all of it, whether it is a List or a Map. If the field does not exist,
            // getDeclaredField throws and the catch below only logs the failure.
            AccessibilityManager instance = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            String fieldName = "mAccessibilityStateChangeListeners";
            Field field = instance.getClass().getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                Object object = field.get(instance);
                if (object != null) {
                    if (object instanceof List<?>) {
                        List listener = (List) object;
                        listener.clear();
                    } else if (object instanceof Map<?, ?>) {
                        Map listener = (Map) object;
                        listener.clear();
                    }
                }
            }
        } catch (Exception e) {
            WebUtils.logWarn("CommonWebView", "releaseSystemCoreLeak interrupt\n" + e.toString());
        }

        WebUtils.logVerbose("CommonWebView[JavascriptExecutor]", "clear");
        // Pending JavaScript callbacks are dropped, and keys start again at 1 for any later
        // executeJavascript call.
        javascriptExecutor.callbacks.clear();
        javascriptExecutor.keyCounter = 0L;
        super.destroy();
    }

    /**
     * A context that is not an Activity counts as not alive. On such a view, reloadRedirectUrl and
     * onModularUncompressResult therefore do nothing.
     */
    public boolean isActivityAlive() {
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) getContext();
        if (activity.isFinishing()) {
            return false;
        }
        boolean nativeActivityDestroyed = activity.isDestroyed();
        return !nativeActivityDestroyed;
    }

    /**
     * 模块解压结果回调，切换到主线程处理
     */
    public void onModularUncompressResult(final int status, final boolean reloadCurrentPageWithoutCache) {
        // The liveness check runs on the calling thread before the task is posted. The posted task
        // does not check again, but reloadRedirectUrl does.
        if (!isActivityAlive()) {
            return;
        }

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status logged as success (1004) reloads redirectUrl, clearing the cache
                // first when asked to. The states 1003 and 1005 only log, and any other status is
                // ignored.
                switch (status) {
                    case 1004: {
                        WebUtils.logInfo("CommonWebView", "MODULAR_UNCOMPRESS_SUCCESS");
                        reloadRedirectUrl(reloadCurrentPageWithoutCache);

                        if (mtCommandScriptListener != null) {
                            getContext();
                        }
                        break;
                    }
                    case 1003: {
                        WebUtils.logVerbose("CommonWebView", "MODULAR_UNCOMPRESS_ZIPPING");
                        if (mtCommandScriptListener != null) {
                            getContext();
                        }
                        break;
                    }
                    case 1005: {
                        WebUtils.logDebug("CommonWebView", "MODULAR_UNCOMPRESS_FAILED");
                        if (mtCommandScriptListener != null) {
                            getContext();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 存储内容并调用reloadRedirectUrl方法
     */
    public void loadUrlWithJsInit(String url, String modularId, String modularVersion, String jsContent, Map<String, String> jsInitParams) {
        // All four fields are overwritten before loading, so extraData and headers from an earlier
        // load do not carry over.
        redirectUrl = url;
        extraData = null;
        extraJsInitParams = jsInitParams;
        extraLoadHeaders = null;
        // With a module id, loading waits until WebH5Utils reports back through
        // onModularUncompressResult. Without one, redirectUrl loads at once and the cache is kept.
        if (TextUtils.isEmpty(url)) {
            // 地址为空时不加载
        } else if (!TextUtils.isEmpty(modularId)) {
            //解压模块
            WebH5Utils.uncompressModularIfNeed(modularId, modularVersion, this);
        } else {
            // 无模块，直接加载
            reloadRedirectUrl(false);
        }
    }

    /**
     * 使用redirectUrl、extraLoadHeaders重新加载
     */
    public final void reloadRedirectUrl(boolean reloadCurrentPageWithoutCache) {
        // Returns silently when the URL is empty or the activity is gone. clearCache(false) clears
        // only the in-memory cache and keeps files on disk.
        if (!TextUtils.isEmpty(redirectUrl) && isActivityAlive()) {
            if (reloadCurrentPageWithoutCache) {
                clearCache(false);
            }
            loadUrl(redirectUrl, extraLoadHeaders);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // The save item is added only for image hits, including images inside links. A null or
        // failing hit test leaves the default menu unchanged.
        if (canSaveImageOnLongPress) {
            final android.webkit.WebView.HitTestResult hitTestResult;
            try {
                hitTestResult = getHitTestResult();
                if (hitTestResult == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            int type = hitTestResult.getType();

            switch (type) {
                case android.webkit.WebView.HitTestResult.IMAGE_TYPE:
                case android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    LongPressSaveListener onLongPressClickListener = new LongPressSaveListener(this, hitTestResult);
                    String saveImageStr = getContext().getString(R.string.meitu_webview_pic_save_pop);
                    // The menu item takes this view's id as its item id.
                    menu.add(0, getId(), 0, saveImageStr).setOnMenuItemClickListener(onLongPressClickListener);
                    break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        // Unregisters from PushIdHelper only when the owning activity is finishing. A detach for
        // any other reason, or from a non-Activity context, keeps the entry.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                PushIdHelper pushIdHelper = PushIdHelper.getInstance();
                synchronized (pushIdHelper.webViews) {
                    pushIdHelper.webViews.remove(this);
                }
            }
        }
    }

    @Override
    public void onPause() {
        WebUtils.logVerbose("CommonWebView", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        WebUtils.logVerbose("CommonWebView", "onResume");
        super.onResume();
        // The first onResume after construction only clears the flag. Each later one sends the
        // resume event to the page, unless CommandThrottle holds it back.
        if (skipResumeDispatch) {
            skipResumeDispatch = false;
        } else {
            String command = "MTJs.dispatchEvent('_onResume_');";
            if (!CommandThrottle.isThrottled(command)) {
                executeJavascript(command, null);
            }
        }
    }

    @Override
    public void reload() {
        // Does nothing while offline. A real URL goes through loadUrl so the safe-domain headers
        // are sent again, while an empty URL or the text null falls back to the platform reload.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        String url = getUrl();
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            super.reload();
        } else {
            loadUrl(url);
        }
    }

    // =====================================================================================================
    // Callback
    // =====================================================================================================

    public WebPageTimeEventListener getWebPageTimeEventListener() {
        return webPageTimeEventListener;
    }

    /**
     * 设置页面耗时事件监听
     */
    public void setWebPageTimeEventListener(WebPageTimeEventListener webPageTimeEventListener) {
        this.webPageTimeEventListener = webPageTimeEventListener;
    }

    public UrlHandler getWebPageLogEventListener() {
        return webPageLogEventListener;
    }

    /**
     * 设置webview上报日志接口
     */
    public void setWebPageLogEventListener(UrlHandler webPageLogEventListener) {
        this.webPageLogEventListener = webPageLogEventListener;
    }

    public WebViewEvents getMTCommandScriptListener() {
        return mtCommandScriptListener;
    }

    public void setMTCommandScriptListener(WebViewEvents mtCommandScriptListener) {
        this.mtCommandScriptListener = mtCommandScriptListener;
    }

    public WebViewOptions getCommandScriptHandler() {
        return commandScriptHandler;
    }

    public void setMTCommandScriptHandler(WebViewOptions commandScriptHandler) {
        this.commandScriptHandler = commandScriptHandler;
    }

    /**
     * @param client 必须为CommonWebViewClient
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // init also passes through this check, so no plain WebViewClient can be installed on this
        // view at any point.
        if (!(client instanceof CommonWebViewClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebViewClient");
        }
        webViewClient = (CommonWebViewClient) client;
        webViewClient.webView = this;
        super.setWebViewClient(client);
    }

    /**
     * @param client 必须为CommonWebChromeClient
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (!(client instanceof CommonWebChromeClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebChromeClient");
        }
        webChromeClient = (CommonWebChromeClient) client;
        webChromeClient.webView = this;
        super.setWebChromeClient(client);
    }

    public WebViewListener getCommonWebViewListener() {
        return commonWebViewListener;
    }

    public void setCommonWebViewListener(WebViewListener commonWebViewListener) {
        this.commonWebViewListener = commonWebViewListener;
    }

    /**
     * 获取当前CommonWebView有效的soft id。
     * <br> 优先返回实例的soft，若此值无效，则返回全局的softId。
     *
     * @return 当前CommonWebView有效的soft id
     */
    public int getCurrentSoftId() {
        // For example, currentSoftId -1 with a global value of 7 returns 7. A currentSoftId of 0
        // returns 0, because only negative values fall back.
        return currentSoftId < 0 ? softId : currentSoftId;
    }

    /**
     * 设置仅用于当前CommonWebView的soft id。
     * <p/>
     * currentSoftId >= 0 才有效
     *
     * @param softId app的唯一id
     */
    public void setCurrentSoftId(int softId) {
        this.currentSoftId = softId;
    }

    public DownloadCallback getDownloadApkListener() {
        return downloadApkListener;
    }

    public void setDownloadApkListener(DownloadCallback downloadApkListener) {
        this.downloadApkListener = downloadApkListener;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public Map<String, String> getExtraJsInitParams() {
        return extraJsInitParams;
    }

    /**
     * @param flag:ture可下载文件，false不可以
     */
    public void setIsCanDownloadApk(boolean flag) {
        this.canDownloadApk = flag;
    }

    /**
     * 设置webview是否支持长按图片保存
     */
    public void setIsCanSaveImageOnLongPress(boolean flag) {
        this.canSaveImageOnLongPress = flag;
    }

    /**
     * 【废弃】兼容模式
     */
    @Deprecated
    public void setUseCompatibleMode(boolean flag) {
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        super.setDrawingCacheEnabled(enabled);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    public void executeJavascript(String js, JsCallback callback) {
        WebUtils.logVerbose("CommonWebView", "executeJavascript: " + js);
        if (callback != null) {
            // Each callback takes the next key, starting at 1. The script is inserted unquoted as
            // prompt's second argument, so it must form an expression: key 3 with js 1+1 gives
            // javascript:prompt('MTJs:commonJsExecute#3',1+1).
            String key = String.valueOf(javascriptExecutor.keyCounter += 1L);
            javascriptExecutor.callbacks.put(key, callback);
            WebUtils.logVerbose("CommonWebView[JavascriptExecutor]", "put key:" + key + " [" + javascriptExecutor.hashCode() + "]");
            String format = "javascript:prompt('MTJs:commonJsExecute#%s',%s)";
            final String url = String.format(Locale.US, format, key, js);
            loadUrl(url);
        } else {
            // Without a callback, the script runs as a plain javascript: URL and its result is not
            // captured.
            final String url = "javascript:" + js;
            loadUrl(url);
        }
    }
}
