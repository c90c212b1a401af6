/*
 * Sends a message into the page's WebviewJsBridge by loading a javascript: URL. The URL is built
 * from the static handler code and data fields of AccountSdkJsFunGetRegisterResponse.
 */
package app.account.webview;

import android.text.TextUtils;

import com.renvozo.library.account.protocol.AccountSdkJsFunGetRegisterResponse;
import com.renvozo.webview.core.CommonWebView;

import app.util.StringHelper;

public class WebViewScriptRunnable implements Runnable {
    public final CommonWebView mWebView;

    /**
     * The bean argument is not stored; run reads only static fields of the response class.
     */
    public WebViewScriptRunnable(AccountSdkJsFunGetRegisterResponse bean, CommonWebView webView) {
        mWebView = webView;
    }

    @Override
    public void run() {
        // A null or empty handler code is set to an empty string before it is spliced into the
        // script, and that change persists in the static field.
        if (TextUtils.isEmpty(AccountSdkJsFunGetRegisterResponse.handlerCode)) {
            AccountSdkJsFunGetRegisterResponse.handlerCode = "";
        }
        mWebView.loadUrl(StringHelper.newBuilderFromString("javascript:WebviewJsBridge.postMessage({handler: ")
            .append(AccountSdkJsFunGetRegisterResponse.handlerCode)
            .append(",data: ")
            .append(AccountSdkJsFunGetRegisterResponse.emptyString)
            .append("});").toString());
    }
}
