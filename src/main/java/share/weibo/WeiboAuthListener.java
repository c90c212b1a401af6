/*
 * No-op Weibo auth listener in which success, cancel and failure all do nothing, so a subclass
 * overrides only what it needs.
 */
package share.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class WeiboAuthListener implements WbAuthListener {

    @Override
    public void onSuccess(Oauth2AccessToken token) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

    }
}
