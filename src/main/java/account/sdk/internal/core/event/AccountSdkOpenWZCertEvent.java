package account.sdk.internal.core.event;

import android.app.Activity;

import com.renvozo.webview.core.CommonWebView;

/**
 * Posted on the EventBus when an account page asks to open the real-name certification; data is
 * what the page sent.
 */
public class AccountSdkOpenWZCertEvent {
    public final Activity activity;
    public final CommonWebView webView;
    public final String data;

    public AccountSdkOpenWZCertEvent(Activity activity, CommonWebView webView, String data) {
        this.activity = activity;
        this.webView = webView;
        this.data = data;
    }
}
