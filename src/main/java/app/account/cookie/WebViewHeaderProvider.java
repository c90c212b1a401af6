package app.account.cookie;

import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.webcallback.ResponseListener;

import java.util.Map;

/**
 * The Header data provider for webview requests.
 * Adds the account tokens to the headers of webview requests on safe domains.
 */
public final class WebViewHeaderProvider implements ResponseListener {

    // Singleton
    public static final WebViewHeaderProvider INSTANCE = new WebViewHeaderProvider();

    /**
     * Fills the headers of a webview request.
     *
     * @param result     header map to fill
     * @param safeDomain whether the request goes to a safe domain
     */
    @Override
    public void onResponse(Map<String, String> result, boolean safeDomain) {
        // Tokens are added only for requests flagged as safe domains; other requests keep the map
        // as passed in. Null or empty tokens are skipped, so neither header is ever sent with an
        // empty value.
        if (safeDomain) {
            String accessToken = AccountSdkFacade.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                result.put("Access-Token", accessToken);
            }
            String webToken = WebCookieManager.getWebToken();
            if (!TextUtils.isEmpty(webToken)) {
                result.put("Web-Access-Token", webToken);
            }
        }

        // At level NONE the message is never built, so the map is not turned into a string.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("register webview header " + result + ", safeDomain=" + safeDomain);
        }
    }
}
