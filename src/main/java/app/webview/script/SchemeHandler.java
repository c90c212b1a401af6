/*
 * Defines the two entry points a scheme handler implements, one given an activity and a web view,
 * the other only a web view, plus one shared static list of handlers.
 */
package app.webview.script;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import java.util.ArrayList;

/**
 * Scheme 处理器抽象类
 */
public abstract class SchemeHandler {
    public static ArrayList<SchemeHandler> handlers = new ArrayList<SchemeHandler>();

    public abstract boolean handleWithActivity(Activity activity, CommonWebView webView, final Uri uri);

    public abstract boolean handleWithWebView(CommonWebView webView, Uri uri);

}
