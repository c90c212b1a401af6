/*
 * Handles the refresh-user-info response and reports the outcome to a LoginResultCallback, always
 * by posting a task to ServiceCallback.mainHandler so the caller is notified on the main thread. A
 * network error, a non-200 status, a token change during the request, a parse failure, a non-zero
 * meta code and a success each map to their own task. On success the refreshed user is saved as
 * the logged-in user and into the login and user histories. On codes 10109 or 10111 the user may
 * be logged out first.
 */
package account.network;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkUserExBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.account.event.LoginResultCallback;
import app.account.flow.AccountLoginHelper;
import app.account.flow.LoginHistoryStore;
import app.account.flow.OfflineChecker;
import app.account.flow.UserHistory;
import app.account.flow.UserStorage;
import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * RefreshUserInfoCallback will be executed when refresh UserInfo.
 *
 */
public final class RefreshUserInfoCallback extends StringDownloadCallback {
    public final LoginResultCallback callback2;
    /**
     * The access token that was current when the request was sent; it is compared with the live
     * token once the response arrives.
     */
    public final String token;//token to check;
    /**
     * When true, meta codes 10109 and 10111 log the user out before the failure is reported.
     */
    public final boolean logoutOnExpired;

    public RefreshUserInfoCallback(LoginResultCallback callback, String token, boolean logoutOnExpired) {
        this.callback2 = callback;
        this.token = token;
        this.logoutOnExpired = logoutOnExpired;
    }

    @Override
    public void onError(RequestSpec request, Exception e) {
        ServiceCallback.mainHandler.post(new ExceptionTask(callback2, e));
    }

    @Override
    public void onSuccess3(int statusCode, Map<String, List<String>> headers, String message) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logAccount("refresh user info:\n", message);
        }

        if (statusCode != HttpURLConnection.HTTP_OK) {
            ServiceCallback.mainHandler.post(new HttpStatusTask(callback2, statusCode));
            return;
        }

        // Ensure the token are same before and after network
        String accessToken = AccountSdkFacade.getAccessToken();
        // A response for a token that is no longer current, or one arriving when the live token is
        // empty, is not applied and is reported as an account mismatch instead.
        if (!TextUtils.isEmpty(accessToken) && token.equals(accessToken)) {
            try {
                // A null body or a missing user object throws inside this try and ends in a
                // ThrowableTask rather than escaping.
                AccountSdkLoginResponseBean responseBean = ServiceCallback.gson.fromJson(message, AccountSdkLoginResponseBean.class);
                final AccountSdkLoginResponseBean.MetaBean meta = responseBean.getMeta();
                //logged in when error code = 0
                if (meta != null && meta.getCode() == 0) {
                    final AccountSdkLoginSuccessBean successBean = responseBean.getResponse();
                    // The cached user is cleared before the refreshed bean is saved, and the bean
                    // is given the access token that was just checked against token.
                    AccountLoginHelper.clearCachedUser();
                    successBean.setAccess_token(accessToken);
                    AccountLoginHelper.saveLoginUser(successBean);
                    LoginHistoryStore.saveLoginSuccess(successBean);
                    // Only the uid and VIP state go into this history entry, with
                    // setRefreshVip(true) set alongside them.
                    AccountSdkUserHistoryBean userH = new AccountSdkUserHistoryBean();
                    userH.setUid(String.valueOf(successBean.getUid()));
                    userH.setVip(successBean.getUser().getVip());
                    userH.setRefreshVip(true);
                    UserHistory.updateHistoryUser(userH);
                    ServiceCallback.mainHandler.post(new LoginSuccessTask(callback2, successBean));

                } else {
                    if (logoutOnExpired && meta != null && (meta.getCode() == 10109
                            || meta.getCode() == 10111)) {
                        // The stored user's id is saved to OfflineChecker.pendingUid before
                        // logout(true) runs; with no stored user the pending uid is left as is.
                        AccountSdkUserExBean oldUser = UserStorage.loadUser();
                        if (oldUser != null) {
                            OfflineChecker.pendingUid= oldUser.getId();
                        }
                        AccountLoginHelper.logout(true);
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.debug("refresh user logout on token expired");
                        }
                    }
                    // Failure is reported whether or not a logout happened, including when meta is
                    // null.
                    ServiceCallback.mainHandler.post(new RefreshFailTask(callback2, meta));
                }
            } catch (Throwable throwable) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    throwable.printStackTrace();
                }
                ServiceCallback.mainHandler.post(new ThrowableTask(callback2, throwable));
            }
        } else {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("refresh user info error. token is different.");
            }
            ServiceCallback.mainHandler.post(new AccountMismatchTask(callback2));
        }
    }
}
