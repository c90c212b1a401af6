/*
 * Decides what back does once the H5 page has answered whether it handles back itself. The answer
 * arrives as the string passed to onResult. A "true" answer sends a backing event into the page
 * through the JS bridge. Any other answer falls back to native handling: going back in the web
 * view history, or finishing the host activity.
 */
package account.webview.handler;

import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.library.account.util.AccountSdkLog;

import app.util.StringHelper;

import webview.client.JsCallback;

/**
 * 处理H5页面返回按钮
 */
public class WebBackHandler implements JsCallback {

    public final AbstractAccountSdkWebViewFragment fragment;

    public WebBackHandler(AbstractAccountSdkWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String at) {
        boolean parseBoolean = true;
        try {
            // Boolean.parseBoolean does not throw; it returns true only for "true" in any letter
            // case. So null or any other text, such as "false" or "1", takes the native back path.
            parseBoolean = Boolean.parseBoolean(at);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!parseBoolean) {
            if (fragment.webView.canGoBack()) {
                String url = fragment.webView.getUrl();
                AccountSdkExtra mAccountExtra = fragment.accountExtra;
                if (mAccountExtra != null) {
                    String accountLoginUrl = mAccountExtra.url;
                    // If the current url is the login url from the account extra, the activity is
                    // closed instead of going back further in the web view history.
                    if (url != null && url.equals(accountLoginUrl)) {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().finish();
                        }
                        return;
                    }
                }
                fragment.webView.goBack();
            } else {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
            }
        } else {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("back ", at);
            }
            // When the page reported that it handles back itself, the back press is passed to it
            // as the _account_backing_dispatch_ event through WebviewJsBridge.
            final String script = "javascript:" + "WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');";
            fragment.webView.loadUrl(script);
        }
    }
}
