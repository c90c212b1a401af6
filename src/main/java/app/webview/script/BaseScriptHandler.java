/*
 * Turns a scheme URI received by a web view into script calls and parsed parameter models.
 * Subclasses are built with the activity, web view and URI, and query parameters are read through
 * getUriParam, which the handler helpers and the no-handler branch of dispatchParams use.
 * Parameters reach a ModelCallback by one of two routes: from the page, by running MTJs.getParams
 * with the handler id, or from the URI's own query converted to JSON. Both routes end in
 * parseAndDeliver. The activity and web view are held weakly, so getActivity and getWebView may
 * return null, and the methods that use them skip their work when a reference is empty.
 */
package app.webview.script;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.tracking.TrackingApplication;
import app.webcallback.WebViewEvents;
import app.webh5.modular.GsonHolder;
import app.webh5.modular.WebH5Utils;
import app.webh5.modular.WebUtils;
import webview.client.JsCallback;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.util.StringHelper.newBuilderFromString;

/**
 * 从 Scheme 中解析执行 js 的基类
 */
public abstract class BaseScriptHandler {

    /**
     * Held weakly so this handler does not keep the activity or web view alive; get() can return
     * null at any time.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<CommonWebView> webViewRef;
    public final Uri uri;
    public WebViewEvents scriptHandler;

    public BaseScriptHandler(Activity activity, CommonWebView webView, Uri uri) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.webViewRef = new WeakReference<CommonWebView>(webView);
        this.uri = uri;
    }

    /**
     * Posts the load to the activity's UI thread. Nothing is posted for an empty or null URL, or
     * when the activity has already been collected. The web view is fetched again inside the
     * runnable because it may be collected between posting and running.
     */
    public synchronized void loadUrlOnUiThread(final String url) {
        if (!TextUtils.isEmpty(url)) {
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    CommonWebView webView = webViewRef.get();
                    if (null != webView)
                        webView.loadUrl(url);
                }
            };
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(r);
            }
        }
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public CommonWebView getWebView() {
        return webViewRef.get();
    }

    /**
     * True when the URI carries a non-empty handler query parameter; this decides which route
     * dispatchParams takes.
     */
    public boolean hasHandler() {
        return !TextUtils.isEmpty(getUriParam("handler"));
    }

    /**
     * False when the web view is gone; otherwise passes the page's current URL, not the scheme
     * URI, to WebH5Utils.isUrlTrusted.
     */
    public boolean isUrlAllowed() {
        CommonWebView webView = webViewRef.get();
        return null != webView && WebH5Utils.isUrlTrusted(webView.getUrl());
    }

    /**
     * 构建只带 handler 的 postMessage 脚本
     */
    public String buildHandlerScript() {
        // For handler 12 this yields javascript:MTJs.postMessage({handler: 12});, for handler abc
        // the id is quoted as "abc", and with no handler the id is 0.
        return newBuilderFromString("javascript:MTJs.postMessage({handler: ")
                .append(toScriptLiteral(getHandlerId())).append("});").toString();
    }

    private static String toScriptLiteral(String value) {
        if (value == null) {
            return "null";
        }
        try {
            Long.parseLong(value);
            return value;
        } catch (NumberFormatException e) {
            return JSONObject.quote(value).replace("%", "\\u0025");
        }
    }

    /**
     * Falls back to "0" when the handler parameter is missing or empty.
     */
    public String getHandlerId() {
        String id = getUriParam("handler");
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public String getUriParam(final String key) {
        String result = null;
        if (null != uri) {
            String uriStr = uri.toString().replaceAll("#", "@_@");
            Uri parseUri = Uri.parse(uriStr);
            if (parseUri.isHierarchical()) {
                String value = parseUri.getQueryParameter(key);
                // Empty and absent values both give null. An opaque, non-hierarchical URI only
                // logs a warning and also gives null.
                if (!TextUtils.isEmpty(value)) {
                    result = value.replaceAll("@_@", "#");
                }
            } else {
                WebUtils.logWarn("MTScript", String.format("uri[%s] isHierarchical == False when getParam!", uriStr));
            }
        }
        return result;
    }

    public abstract boolean getListener();
    public abstract boolean isAsync();

    /**
     * Parses a JSON parameter string into a model of mModelClass and hands it to onModelParsed. As
     * an inner class, each instance is tied to an enclosing handler.
     */
    public abstract class ModelCallback<T extends UnProguard> {
        public Class<T> mModelClass;

        public ModelCallback(Class<T> modelClass) {
            this.mModelClass = modelClass;
            // Any failure while reading the debuggable flag leaves debug false, so the
            // instantiation check below runs only in debuggable builds.
            boolean debug = false;
            try {
                ApplicationInfo info = TrackingApplication.currentApplication.getApplicationInfo();
                debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception ignore) { }
            WebUtils.logVerbose("CommonWebView", "isDebug:" + debug);
            // 调试模式下校验模型类可被实例化
            if (debug && mModelClass != null) {
                try {
                    // Fails early with IllegalArgumentException when the class cannot be created
                    // through newInstance, the same call parseAndDeliver uses as its fallback.
                    mModelClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("代码错误:当前的参数模型class, 对外不可见! 请修改class的可见性 eg:[public static class Model implements UnProguard]");
                }
            }
        }

        public void parseAndDeliver(String json) {
            Debug.debug("MTScript", "Auto parse json:" + json, null);
            T model = null;
            try {
                // Gson yields null for null or empty input, and any parse exception is printed and
                // swallowed, so both cases fall through to the default-instance path.
                model = GsonHolder.getGson().fromJson(json, (Type) mModelClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model == null) {
                Debug.info("MTScript", "Auto parse json to model failed, use the default model instance.",null);
                // The fallback gives the subclass a model with default field values; if even that
                // fails, onModelParsed is not called.
                try {
                    model = mModelClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (model != null) {
                onModelParsed(model);
            }
        }

        public abstract void onModelParsed(T model);
    }

    /**
     * Chooses the parameter source: with a handler the page is asked for the parameters, otherwise
     * they come from the URI's query. A null callback is ignored.
     */
    public <T extends UnProguard> void dispatchParams(final ModelCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (hasHandler()) {
            final CommonWebView webView = getWebView();
            if (null != webView) {
                // Runs MTJs.getParams(id) in the page and parses whatever string the JsCallback
                // receives. If the web view is already gone, the callback is never invoked.
                webView.executeJavascript(
                        newBuilderFromString("MTJs.getParams(")
                                .append(toScriptLiteral(getHandlerId()))
                                .append(")")
                                .toString(),
                        new JsCallback() {
                            @Override
                            public void onResult(String s) {
                                callback.parseAndDeliver(s);
                            }
                        });
            }
        } else {
            HashMap<String, Object> paramsMap = null;
            if (null != uri) {
                // Uses the same # swap as getUriParam, so names that follow a # are still seen as
                // query parameters.
                String queryUrl = uri.toString().replaceAll("#", "@_@");
                Uri value = Uri.parse(queryUrl);
                Set<String> set = value.getQueryParameterNames();
                if (set != null && set.size() > 0) {
                    paramsMap = new HashMap<String, Object>(set.size());
                    for (final String key : set) {
                        String param = getUriParam(key);
                        // Empty values are stored as getUriParam returns them, which is null.
                        if (TextUtils.isEmpty(param)) {
                            paramsMap.put(key, param);
                            continue;
                        }

                        // Each value is tried first as a JSON object, whose top-level entries
                        // become a map, then as a JSON array, whose items become strings, and
                        // finally kept as plain text. For ?a={"x":1}&b=[1,2]&c=hi the map holds
                        // a→{x=1}, b→["1","2"] and c→"hi".
                        try {
                            JSONObject jsonObject = new JSONObject(param);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            Iterator keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String keyItem = String.valueOf(keys.next());
                                Object object = jsonObject.get(keyItem);
                                map.put(keyItem, object);
                            }
                            paramsMap.put(key, map);
                            Debug.debug("MTScript", "getParamMap, is jsonObject", null);
                        } catch (Exception ignore) {
                            try {
                                JSONArray jsonArray = new JSONArray(param);
                                ArrayList<String> arrayList = new ArrayList<String>(jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    arrayList.add(jsonArray.getString(i));
                                }
                                paramsMap.put(key, arrayList);
                                Debug.debug("MTScript", "getParamMap, is jsonArray", null);
                            } catch (Exception e) {
                                paramsMap.put(key, param);
                                Debug.debug("MTScript", "getParamMap, is normal string", null);
                            }
                        }
                    }
                }
            }
            // With no query parameters the callback gets null, which parseAndDeliver turns into a
            // default model.
            String param = paramsMap != null ? GsonHolder.getGson().toJson(paramsMap) : null;
            callback.parseAndDeliver(param);
        }
    }

    /**
     * A null model serialises as an empty JSON object rather than null.
     */
    public String toJsonString(Object model) {
        return model == null ? "{}" : GsonHolder.getGson().toJson(model);
    }
}
