package app.account.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.util.AccountSdkLog;

import app.tracking.TrackingApplication;

/**
 * Login-state store: the connection (tokens, expiry times, user JSON) of each client id, kept in
 * the "ACCOUNT_TABLE" preferences under the PREFERENCES_KEY_* names the account pages read.
 */
public class AccountLoginHelper {

    public static final String TABLE = "ACCOUNT_TABLE";
    /** Token kept between register and profile completion; sent as Unlogin-Token. */
    public static final String key = "PREFERENCES_KEY_TEMP_ACCESSTOKEN";

    private static SharedPreferences prefs() {
        return TrackingApplication.currentApplication.getSharedPreferences(TABLE, Context.MODE_PRIVATE);
    }

    /**
     * Never null: with nothing stored the bean has an empty token and isBeanValid is false.
     */
    public static AccountSdkLoginConnectBean getLoginConnectBean(String clientId) {
        SharedPreferences sp = prefs();
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(sp.getString("PREFERENCES_KEY_TOKEN_" + clientId, ""));
        bean.setExpires_at(sp.getLong("PREFERENCES_KEY_EXPIRES_" + clientId, 0L));
        bean.setRefresh_token(sp.getString("PREFERENCES_KEY_REFRESH_TOKEN_" + clientId, ""));
        bean.setRefresh_expires_at(sp.getLong("PREFERENCES_KEY_REFRESH_EXPIRES_" + clientId, 0L));
        bean.setRefresh_time(sp.getLong("PREFERENCES_KEY_REFRESH_TIME_" + clientId, 0L));
        bean.setOpen_access_token(sp.getString("OPEN_ACCESS_TOKEN" + clientId, ""));
        bean.setPlatform(sp.getString("PREFERENCES_KEY_PLATFORM", ""));
        bean.setSuggested_info_ex(sp.getString("PREFERENCES_KEY_SUGGEST_INFO", ""));
        bean.setUser_ex(sp.getString("PREFERENCES_KEY_USER", ""));
        bean.setId_ex(sp.getString("PREFERENCES_KEY_UID", ""));
        bean.setWebview_token(sp.getString("PREFERENCES_KEY_WEBVIEW_TOKEN_", null));
        return bean;
    }

    /** Reads the token, refresh token and platform of clientId into bean; the caller reads the rest. */
    public static void readConnectBean(SharedPreferences sp, String clientId, AccountSdkLoginConnectBean bean) {
        bean.setAccess_token(sp.getString("PREFERENCES_KEY_TOKEN_" + clientId, ""));
        bean.setRefresh_token(sp.getString("PREFERENCES_KEY_REFRESH_TOKEN_" + clientId, ""));
        bean.setPlatform(sp.getString("PREFERENCES_KEY_PLATFORM", ""));
    }

    /**
     * A connection counts while it has an access token that has not expired (expires_at is in
     * seconds).
     */
    public static boolean isBeanValid(AccountSdkLoginConnectBean bean) {
        return hasAccessToken(bean) && bean.getExpires_at() > System.currentTimeMillis() / 1000L;
    }

    public static boolean hasAccessToken(AccountSdkLoginConnectBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getAccess_token());
    }

    /**
     * Stores the connection as the login of clientId. A refresh fills only the token fields, so
     * the user, uid and web-view token are written only when the bean carries them.
     */
    public static void saveLoginState(AccountSdkLoginConnectBean bean, String clientId) {
        if (bean == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("PREFERENCES_KEY_TOKEN_" + clientId, bean.getAccess_token());
        editor.putLong("PREFERENCES_KEY_EXPIRES_" + clientId, bean.getExpires_at());
        editor.putString("PREFERENCES_KEY_REFRESH_TOKEN_" + clientId, bean.getRefresh_token());
        editor.putLong("PREFERENCES_KEY_REFRESH_EXPIRES_" + clientId, bean.getRefresh_expires_at());
        editor.putLong("PREFERENCES_KEY_REFRESH_TIME_" + clientId, bean.getRefresh_time());
        editor.putString("OPEN_ACCESS_TOKEN" + clientId, bean.getOpen_access_token());
        if (!TextUtils.isEmpty(bean.getPlatform())) {
            editor.putString("PREFERENCES_KEY_PLATFORM", bean.getPlatform());
        }
        if (!TextUtils.isEmpty(bean.getUser_ex())) {
            editor.putString("PREFERENCES_KEY_USER", bean.getUser_ex());
        }
        if (!TextUtils.isEmpty(bean.getSuggested_info_ex())) {
            editor.putString("PREFERENCES_KEY_SUGGEST_INFO", bean.getSuggested_info_ex());
        }
        if (!TextUtils.isEmpty(bean.getId_ex())) {
            editor.putString("PREFERENCES_KEY_UID", bean.getId_ex());
        }
        if (!TextUtils.isEmpty(bean.getWebview_token())) {
            editor.putString("PREFERENCES_KEY_WEBVIEW_TOKEN_", bean.getWebview_token());
        }
        editor.apply();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("saveLoginState clientId=" + clientId);
        }
    }

    /**
     * The login saved by SDK versions before 3312: one JSON connection under PREFERENCES_KEY_TOKEN.
     * Null when there is none.
     */
    public static AccountSdkLoginConnectBean loadLoginConnectBean() {
        String json = prefs().getString("PREFERENCES_KEY_TOKEN", "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, AccountSdkLoginConnectBean.class);
    }

    /**
     * Clears the login of the current client id; clearUser also drops the stored user data.
     */
    public static void logout(boolean clearUser) {
        String clientId = app.account.event.AccountSdkFacade.getClientId();
        SharedPreferences.Editor editor = prefs().edit();
        editor.remove("PREFERENCES_KEY_TOKEN_" + clientId);
        editor.remove("PREFERENCES_KEY_EXPIRES_" + clientId);
        editor.remove("PREFERENCES_KEY_REFRESH_TOKEN_" + clientId);
        editor.remove("PREFERENCES_KEY_REFRESH_EXPIRES_" + clientId);
        editor.remove("PREFERENCES_KEY_REFRESH_TIME_" + clientId);
        editor.remove("OPEN_ACCESS_TOKEN" + clientId);
        editor.remove("PREFERENCES_KEY_WEBVIEW_TOKEN_");
        if (clearUser) {
            editor.remove("PREFERENCES_KEY_USER");
            editor.remove("PREFERENCES_KEY_SUGGEST_INFO");
            editor.remove("PREFERENCES_KEY_UID");
            editor.remove("PREFERENCES_KEY_PLATFORM");
        }
        editor.apply();
    }

    /** Stores the token the fuzzy (web) token request hands out as the current access token. */
    public static void saveAccessToken(String token) {
        prefs().edit().putString("PREFERENCES_KEY_TOKEN_" + app.account.event.AccountSdkFacade.getClientId(), token).apply();
    }

    public static String getUnloginToken(Context context) {
        return context.getSharedPreferences(TABLE, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Stores the user of a user-info reply as the current user (PREFERENCES_KEY_USER). */
    public static void saveLoginUser(AccountSdkLoginSuccessBean bean) {
        if (bean == null || bean.getUser() == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("PREFERENCES_KEY_USER", JsonUtils.toJson(bean.getUser()));
        editor.putString("PREFERENCES_KEY_UID", String.valueOf(bean.getUser().getId()));
        editor.apply();
    }

    public static void clearCachedUser() {
        prefs().edit().remove("PREFERENCES_KEY_USER").apply();
    }

    /** The login history list changed. */
    public static void notifyHistoryChanged() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("login history changed");
        }
    }

    /** A history entry was updated; when it is the current user, the stored user follows. */
    public static void onUserUpdated(AccountSdkLoginSuccessBean bean) {
        if (bean != null && bean.getUser() != null
                && TextUtils.equals(String.valueOf(bean.getUser().getId()), prefs().getString("PREFERENCES_KEY_UID", ""))) {
            saveLoginUser(bean);
        }
    }
}
