package lib.sdk.core.account.util;

import android.content.SharedPreferences;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

import app.account.flow.AccountLoginHelper;

/**
 * Reads a stored login connection piece by piece from the "ACCOUNT_TABLE" preferences, for callers
 * that fill the remaining fields themselves.
 */
public final class LoginConnectUtil {

    public static AccountSdkLoginConnectBean createConnectBean() {
        return new AccountSdkLoginConnectBean();
    }

    /** Fills the token and platform fields of clientId's login; the caller reads the rest. */
    public static void readConnectBean(SharedPreferences sp, String clientId, AccountSdkLoginConnectBean bean) {
        bean.setAccess_token(sp.getString("PREFERENCES_KEY_TOKEN_" + clientId, ""));
        bean.setRefresh_token(sp.getString("PREFERENCES_KEY_REFRESH_TOKEN_" + clientId, ""));
        bean.setPlatform(sp.getString("PREFERENCES_KEY_PLATFORM", ""));
    }

    public static boolean isLoginValid(AccountSdkLoginConnectBean bean) {
        return AccountLoginHelper.isBeanValid(bean);
    }
}
