/*
 * A web view client that keeps all of its base behaviour except that needsJsInject reports that no
 * JavaScript injection is needed.
 */
package account.webview.handler;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;

import webview.client.CommonWebViewClient;

public class NoOpBackHandler extends CommonWebViewClient {

    public NoOpBackHandler(AbstractAccountSdkWebViewFragment fragment) {
        super();
    }

    @Override
    public boolean needsJsInject() {
        return false;
    }

}
