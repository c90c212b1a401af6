/*
 * Parameter type taking an Activity, a CommonWebView and two strings; it declares no fields.
 */
package account.params;

import android.app.Activity;

import com.renvozo.webview.core.CommonWebView;

// Activity, CommonWebView, String, String
public class WebViewHolder {

    public WebViewHolder(Activity activity, CommonWebView commonWebView, String message, String extra) {

    }
}
