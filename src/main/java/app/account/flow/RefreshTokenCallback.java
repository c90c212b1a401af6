/*
 * Handles the token-refresh HTTP response and reports one outcome to the optional ResultCallback.
 * A transport error gives 10005, and a null parsed bean or any exception gives 10006. A body with
 * a response and no meta error is copied into a new login bean, saved as the login state for the
 * client ID, and reported as 10001. An error meta passes its own code and message through after
 * code-specific handling.
 */
package app.account.flow;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.List;
import java.util.Map;

import app.account.cookie.WebCookieManager;
import app.account.event.AccountSdkFacade;
import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;

public final class RefreshTokenCallback extends StringDownloadCallback {
    /**
     * May be null, in which case outcomes are only logged or acted on.
     */
    public final ResultCallback callback;
    /**
     * The login state from before the refresh. Its tokens are written back to the web cookie on
     * code 10112.
     */
    public final AccountSdkLoginConnectBean loginBean;

    public RefreshTokenCallback(final ResultCallback callback, final AccountSdkLoginConnectBean bean) {
        this.callback = callback;
        this.loginBean = bean;
    }

    @Override
    public void onError(final RequestSpec requestSpec, final Exception ex) {
        AccountSdkLog.debug(ex.toString());
        if (this.callback != null) {
            this.callback.onResult(10005, ex.toString());
        }
    }

    @Override
    public void onSuccess3(final int n, final Map<String, List<String>> map, final String s) {
        try {
            final AccountSdkRefreshTokenBean accountSdkRefreshTokenBean = JsonUtils.fromJson(s, AccountSdkRefreshTokenBean.class);
            if (accountSdkRefreshTokenBean != null) {
                final AccountSdkRefreshTokenBean.ResponseBean response = accountSdkRefreshTokenBean.getResponse();
                final AccountSdkRefreshTokenBean.MetaBean meta = accountSdkRefreshTokenBean.getMeta();
                // If response is null and meta is also null, meta.getCode throws and the catch
                // reports 10006.
                if (response == null || (meta != null && !TextUtils.isEmpty(meta.getError()))) {
                    int code = meta.getCode();
                    // 10109 and 10111 log the user out with logout(false), and 10112 rewrites the
                    // cookie from the previous tokens; other codes are only reported. Example:
                    // meta code 10112 with msg "m" rewrites the cookie, then calls onResult(10112,
                    // "m").
                    if (code == 10109 || code == 10111) {
                        AccountLoginHelper.logout(false);
                    } else if (code == 10112) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("RefreshToken");
                        AccountSdkLog.debug(sb.toString());
                        WebCookieManager.getInstance().writeAccessTokenToCookie(this.loginBean.getAccess_token(), this.loginBean.getExpires_at(), this.loginBean.getWebview_token());
                    }
                    if (this.callback != null) {
                        this.callback.onResult(meta.getCode(), meta.getMsg());
                    }
                } else {
                    // Only the five token fields are copied into the new bean.
                    final AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
                    bean.setAccess_token(response.getAccess_token());
                    bean.setExpires_at(response.getExpires_at());
                    bean.setRefresh_token(response.getRefresh_token());
                    bean.setRefresh_expires_at(response.getRefresh_expires_at());
                    bean.setRefresh_time(response.getRefresh_time());
                    AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.getClientId());
                    if (this.callback != null) {
                        this.callback.onResult(10001, "get token success");
                    }
                }
            } else if (this.callback != null) {
                this.callback.onResult(10006, "tokenBean is null");
            }
        } catch (Exception ex) {
            // JSON parse failures and the null-meta case land here, and the exception text becomes
            // the message.
            AccountSdkLog.error(ex.toString());
            if (this.callback != null) {
                this.callback.onResult(10006, ex.toString());
            }
        }
    }
}
