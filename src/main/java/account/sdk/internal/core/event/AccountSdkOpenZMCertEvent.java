package account.sdk.internal.core.event;

import android.app.Activity;

import com.renvozo.webview.core.CommonWebView;

/**
 * Posted on the EventBus when an account page asks to open the credit-score certification; bizNo
 * is the business number the page sent.
 */
public class AccountSdkOpenZMCertEvent {
    public final Activity activity;
    public final CommonWebView webView;
    public final String bizNo;

    public AccountSdkOpenZMCertEvent(Activity activity, CommonWebView webView, String bizNo) {
        this.activity = activity;
        this.webView = webView;
        this.bizNo = bizNo;
    }
}
