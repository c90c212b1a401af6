/*
 * A chrome client whose only override ignores received page titles. Every other callback keeps the
 * CommonWebChromeClient behaviour.
 */
package account.webview.handler;

import android.webkit.WebView;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;

import webview.client.CommonWebChromeClient;

public class SilentWebChromeClient extends CommonWebChromeClient {

    public SilentWebChromeClient(AbstractAccountSdkWebViewFragment fragment) {
        super();
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // do nothing 不处理 title
    }

}
