/*
 * Keeps the recent-login account list as one JSON array string in the private SharedPreferences
 * file ACCOUNT_PERSISTENT_TABLE, under the key PREFERENCES_USER_IFNO. saveLoginSuccess moves the
 * logged-in user to the front and caps new additions at eight entries. updateAccountList removes
 * an entry by index or replaces one by uid, and updateAccountListFromJson parses the replacement
 * first. Each of these writes through JsonUtils and apply(), then calls
 * AccountLoginHelper.notifyHistoryChanged(). removeUserHistory and clearUserPlatform instead edit
 * the list that UserHistory loads and persists.
 */
package app.account.flow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.util.AccountSdkLog;

import sdk.account.lib.core.config.LoginConfig;
import app.tracking.TrackingApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号信息存储
 */
public class LoginHistoryStore {
    private static final String ACCOUNT_PERSISTENT_TABLE_NAME = "ACCOUNT_PERSISTENT_TABLE";
    private static final String PREFERENCES_USER_IFNO = "PREFERENCES_USER_IFNO";

    /**
     * Removes the bean by equals() and persists only if something was removed; missing or empty
     * history does nothing.
     */
    public static void removeUserHistory(@NonNull AccountSdkUserHistoryBean bean) {
        List<AccountSdkUserHistoryBean> history = UserHistory.loadHistory();
        if (history == null || history.isEmpty()) {
            return;
        }
        if (history.remove(bean)) {
            UserHistory.persistHistory(history);
        }
    }

    /**
     * 持久化最近一次登录成功的帐号信息
     * <p>
     * 如果是新帐号登录成功，则添加到帐号列表首位
     * 如果是历史帐号登录成功，则将该帐号信息置顶放到列表首位
     */
    public static synchronized void saveLoginSuccess(AccountSdkLoginSuccessBean loginSuccessBean) {

        // Appending "" turns any uid, even null, into a non-empty string, so only a missing user
        // object stops the save here.
        if (loginSuccessBean.getUser() == null || TextUtils.isEmpty(loginSuccessBean.getUid() + "")) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                String errorInfo = " uid is " + loginSuccessBean.getUid();
                AccountSdkLog.error(">>>> keepLoginSuccessInfo failed !!! " + errorInfo);
            }
            return;
        }

        AccountSdkLoginSuccessBean.UserBean member = loginSuccessBean.getUser();

        // Start time for the timing shown in the debug log at the end.
        long start = SystemClock.elapsedRealtime();

        // TrackingApplication.currentApplication must already be set, since the preferences are
        // read through it.
        SharedPreferences accountPerferences = TrackingApplication.currentApplication.getSharedPreferences(ACCOUNT_PERSISTENT_TABLE_NAME, Context.MODE_PRIVATE);
        String userInfoJson = accountPerferences.getString(PREFERENCES_USER_IFNO, "");

        // No stored list yet, so a new one is saved holding only this login.
        if (TextUtils.isEmpty(userInfoJson)) {
            List<AccountSdkLoginSuccessBean> UserList = new ArrayList<>();
            UserList.add(loginSuccessBean);
            SharedPreferences.Editor editor = accountPerferences.edit();
            editor.putString(PREFERENCES_USER_IFNO, JsonUtils.toJson(UserList));
            editor.apply();

            AccountLoginHelper.notifyHistoryChanged();
        } else {
            // If parsing fails and returns null, nothing is written and no listener is notified.
            List<AccountSdkLoginSuccessBean> UserList = JsonUtils.fromJsonToList(userInfoJson, AccountSdkLoginSuccessBean.class);
            if (UserList != null) {
                boolean isSameUser = false;
                for (int i = 0; i < UserList.size(); i++) {
                    AccountSdkLoginSuccessBean UserBean = UserList.get(i);
                    if (UserBean != null) {
                        // Entries are matched by user id; a match is removed and the new bean is
                        // put at the front in its place.
                        if (UserBean.getUser() != null && member.getId() == UserBean.getUser().getId()) {
                            // Removing at i and inserting at 0 leaves later indexes where they
                            // were: in [A,B,C,D,E] a match at 3 gives [new,A,B,C,E], and the scan
                            // carries on at index 4 (E).
                            UserList.remove(i);
                            UserList.add(0, loginSuccessBean);
                            isSameUser = true;
                        }
                    }
                }

                if (!isSameUser) {
                    // 最多保存最近登录的八条用户信息
                    if (UserList.size() == 8) {
                        // Applies only when adding a new user and only at exactly 8 entries: the
                        // last (oldest) entry is dropped before the new one goes to the front, so
                        // the size stays 8.
                        UserList.remove(7);
                    }
                    UserList.add(0, loginSuccessBean);
                }

                SharedPreferences.Editor editor = accountPerferences.edit();
                editor.putString(PREFERENCES_USER_IFNO, JsonUtils.toJson(UserList));
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so later reads see the new list.
                editor.apply();

                AccountLoginHelper.notifyHistoryChanged();
            }
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info(">>>> keepLoginSuccessInfo done ! time cost " + (SystemClock.elapsedRealtime() - start));
        }
    }

    /**
     * Returns the raw stored JSON, or an empty string when nothing is stored.
     */
    public static String getUserInfoJson() {
        SharedPreferences accountPerferences = TrackingApplication.currentApplication.getSharedPreferences(ACCOUNT_PERSISTENT_TABLE_NAME, Context.MODE_PRIVATE);
        return accountPerferences.getString(PREFERENCES_USER_IFNO, "");
    }

    /**
     * Blanks the platform of every history entry with the same uid and platform, and persists only
     * when one changed. Nothing is done when uid or platform is empty or when history login is
     * turned off in LoginConfig.
     */
    public static void clearUserPlatform(AccountSdkUserHistoryBean bean) {
        String uid = bean.getUid();
        String platform = bean.getPlatform();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(platform)) {
            return;
        }
        if (!LoginConfig.isHistoryLoginOpen()) {
            return;
        }
        List<AccountSdkUserHistoryBean> accountSdkLoginSuccessBeans = UserHistory.loadHistory();
        if (accountSdkLoginSuccessBeans == null || accountSdkLoginSuccessBeans.isEmpty()) {
            return;
        }

        boolean changed = false;
        for (AccountSdkUserHistoryBean user : accountSdkLoginSuccessBeans) {
            if (uid.equals(user.getUid()) && platform.equals(user.getPlatform())) {
                user.setPlatform("");
                changed = true;
            }
        }
        if (changed) {
            UserHistory.persistHistory(accountSdkLoginSuccessBeans);
        }
    }

    /**
     * The action "remove" deletes the entry at index; "update" replaces the first entry whose uid
     * matches UserBean. Empty action or index returns at once.
     */
    public static void updateAccountList(String action, String index, AccountSdkLoginSuccessBean UserBean) {

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(index)) {
            return;
        }

        Application application = TrackingApplication.currentApplication;

        SharedPreferences AccountPerferences = application.getSharedPreferences(ACCOUNT_PERSISTENT_TABLE_NAME, Context.MODE_PRIVATE);
        String userInfoJson = AccountPerferences.getString(PREFERENCES_USER_IFNO, "");
        if (TextUtils.isEmpty(userInfoJson)) {
            return;
        }

        List<AccountSdkLoginSuccessBean> updateAccount = JsonUtils.fromJsonToList(userInfoJson, AccountSdkLoginSuccessBean.class);
        // Parsed before any action check, so a non-numeric index throws NumberFormatException even
        // for "update".
        int currentIndex = Integer.parseInt(index);
        if (updateAccount == null) {
            return;
        }

        if ("remove".equals(action)) {
            if (updateAccount != null && updateAccount.size() > 0) {
                // An index at or past the end is ignored; index "5" with 3 entries removes
                // nothing, but the list is still rewritten below.
                if (currentIndex < updateAccount.size()) {
                    updateAccount.remove(currentIndex);
                }
            }
        } else if ("update".equals(action) && UserBean != null) {
            for (int i = 0; i < updateAccount.size(); i++) {
                // The loop stops at the first match; if no entry matches, the list stays
                // unchanged.
                if (UserBean.getUid() == updateAccount.get(i).getUid()) {
                    updateAccount.set(i, UserBean);
                    break;
                }
            }
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("updateAccountList updateAccount:" + JsonUtils.toJson(updateAccount));
        }

        // A parsed list is written back and listeners notified for any action, even when nothing
        // changed.
        SharedPreferences.Editor editor = AccountPerferences.edit();
        editor.putString(PREFERENCES_USER_IFNO, JsonUtils.toJson(updateAccount));
        editor.apply();

        AccountLoginHelper.notifyHistoryChanged();

        // Listeners for the single user are told only for an update with a bean, and only after
        // the list has been saved.
        if ("update".equals(action) && UserBean != null) {
            AccountLoginHelper.onUserUpdated(UserBean);
        }

    }

    /**
     * current_uid is parsed as the JSON of a whole account bean, and only for "update"; if parsing
     * fails, null is passed on, so the update changes nothing but still rewrites the list and
     * notifies listeners.
     */
    public static void updateAccountListFromJson(String action, String index, String current_uid) {

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(index)) {
            return;
        }

        AccountSdkLoginSuccessBean currentUserBean = null;
        if ("update".equals(action) && !TextUtils.isEmpty(current_uid)) {
            currentUserBean = JsonUtils.fromJson(current_uid, AccountSdkLoginSuccessBean.class);
        }
        updateAccountList(action, index, currentUserBean);

    }
}
