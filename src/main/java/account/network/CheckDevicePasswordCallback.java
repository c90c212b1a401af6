/*
 * Handles the response to a device-password check for one saved user-history entry, updating the
 * silent-login flag and that entry from the server's answer. A network error or a non-200 status
 * clears the shared ServiceCallback.devicePassword. A parsed response that is missing or not valid
 * turns silent login off. A valid one turns it on and writes the VIP state, login history and any
 * new device password back through UserHistory.
 */
package account.network;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.flow.JsonUtils;
import app.account.flow.UserHistory;
import java.net.HttpURLConnection;
import sdk.account.lib.core.config.LoginConfig;
import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.util.List;
import java.util.Map;

public final class CheckDevicePasswordCallback extends StringDownloadCallback {
    public final AccountSdkUserHistoryBean userHistory;

    public CheckDevicePasswordCallback(AccountSdkUserHistoryBean userHistory) {
        this.userHistory = userHistory;
    }

    @Override
    public void onError(RequestSpec request, Exception e) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("checkDevicePassword failed " + e);
        }
        ServiceCallback.devicePassword = "";
    }

    @Override
    public void onSuccess3(int statusCode, Map<String, List<String>> headers, String message) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logAccount("checkDevicePassword response:\n", message);
        }

        // A non-200 status clears the shared password but leaves the silent-login flag as it was.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            ServiceCallback.devicePassword = "";
            return;
        }

        try {
            AccountSdkCheckDevicePwdBean responseBean = JsonUtils.fromJson(message, AccountSdkCheckDevicePwdBean.class);
            AccountSdkCheckDevicePwdBean.ResponseBean response = responseBean == null ? null : responseBean.getResponse();
            if (response == null || !responseBean.getResponse().isValid()) {
                LoginConfig.setSilentLogin(false);
                return;
            }

            LoginConfig.setSilentLogin(true);
            userHistory.setVip(response.getVip());
            userHistory.setLoginHistory(response.getLoginHistory());
            String devicePassword = response.getDevice_login_pwd();
            // An empty password in the response keeps the stored one; only a non-empty value
            // replaces it and sets the refresh flag.
            if (!TextUtils.isEmpty(devicePassword)) {
                userHistory.setDevicePassword(devicePassword);
                userHistory.setRefreshDevicePassword(true);
            }
            UserHistory.updateHistoryUser(userHistory);
        } catch (Throwable throwable) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                throwable.printStackTrace();
            }
        }
    }
}
