/*
 * Callback for a login attempt: it receives the success bean, or a numeric code and message on
 * failure.
 */
package app.account.event;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;

public interface LoginResultListener {
    void onLoginSuccess(AccountSdkLoginSuccessBean successBean);

    void onLoginFailed(final int code, final String message);
}
