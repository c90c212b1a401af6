/*
 * Keeps a list of recently logged-in users as JSON under one key of the "ACCOUNT_PERSISTENT_TABLE"
 * preferences. Reads and updates return early when LoginConfig.isHistoryLoginOpen is false, while
 * persistHistory itself writes without checking. addUserToHistory builds an entry from a login
 * result, puts it first, merges up to seven older entries and saves the list. updateHistoryUser
 * patches the stored entry that has the same uid, and getRecentUser returns the first entry only
 * when it is flagged to show.
 */
package app.account.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.account.lib.core.config.LoginConfig;

import app.tracking.TrackingApplication;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.open.MobileOperator;

import java.util.ArrayList;
import java.util.List;

public class UserHistory {

    /**
     * 最近登录的用户信息，历史用户列表
     */
    @Nullable
    public static List<AccountSdkUserHistoryBean> loadHistory() {
        // Returns null both when history is off and when nothing is stored, so callers must
        // null-check.
        if (!LoginConfig.isHistoryLoginOpen()) {
            return null;
        }
        String json = getHistoryJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJsonToList(json, AccountSdkUserHistoryBean.class);
    }

    /**
     * 将当前登录用户添加到历史列表
     */
    public static void addUserToHistory(AccountSdkLoginSuccessBean.UserBean user, String platform,
                                        String devicePassword) {
        // 保存是否静默登录
        LoginConfig.setSilentLogin(user.getSilent_login_status() != 0);
        // The silent-login flag above is saved even when the uid check or the history switch later
        // returns early.
        AccountSdkUserHistoryBean userHistory = new AccountSdkUserHistoryBean();

        userHistory.setDevicePassword(devicePassword);
        userHistory.setUid(String.valueOf(user.getId()));
        userHistory.setAvatar(user.getAvatar());
        userHistory.setScreen_name(user.getScreen_name());
        userHistory.setPhone_cc(String.valueOf(user.getPhone_cc()));
        userHistory.setVip(user.getVip());
        userHistory.setLoginHistory(user.getLoginHistory());

        boolean isOnClickDirect = false;
        //如果是手机平台
        MobileOperator opt[] = MobileOperator.values();
        // Only the first three MobileOperator values are checked, so the enum needs at least
        // three. A null platform never matches.
        for (int i = 0; i < 3; i++) {
            if (opt[i].getOperatorName().equals(platform)) {
                isOnClickDirect = true;
                break;
            }
        }
        // 运营商一键登录时记录one_click，平台置空
        if (isOnClickDirect) {
            userHistory.setOne_click(platform);
            userHistory.setPlatform("");
        } else {
            userHistory.setPlatform(platform);
        }

        String email = user.getEmail();
        String phone = user.getPhone();
        // 设置用户邮箱
        userHistory.setEmail(email);
        // 设置用户手机
        userHistory.setPhone(phone);

        // Returns before touching storage when the uid is empty or history is off.
        if (TextUtils.isEmpty(userHistory.getUid()) || !LoginConfig.isHistoryLoginOpen()) {
            return;
        }

        List<AccountSdkUserHistoryBean> originalList = loadHistory();
        List<AccountSdkUserHistoryBean> storeList = new ArrayList<>();

        // The new user always goes first, which is the entry getRecentUser reads.
        storeList.add(userHistory);
        if (originalList != null && !originalList.isEmpty()) {
            List<String> uids = new ArrayList<>();
            // showInRecent is set true only when an older list exists. With no prior history, the
            // new entry keeps the bean's default.
            userHistory.setShowInRecent(true);
            uids.add(userHistory.getUid());
            for (AccountSdkUserHistoryBean historyUser : originalList) {
                // Drops older entries whose uid is already in the list, so each uid appears once.
                if (uids.contains(historyUser.getUid())) {
                    continue;
                }
                // Once the list holds two or more entries, older entries without a device password
                // are skipped. Example: new A over [A, B(no pwd), C(pwd), D(no pwd)] gives [A, B,
                // C].
                if (storeList.size() >= 2 &&
                        TextUtils.isEmpty(historyUser.getDevicePassword())) {
                    continue;
                }
                uids.add(historyUser.getUid());
                historyUser.setShowInRecent(false);
                storeList.add(historyUser);

                // Caps the saved list at eight entries.
                if (storeList.size() == 8) {
                    break;
                }
            }
        }

        persistHistory(storeList);
    }

    /**
     * 持久化最近登陆用户
     *
     * @param userList 用户历史列表
     */
    public static void persistHistory(@NonNull List<AccountSdkUserHistoryBean> userList) {
        SharedPreferences pre = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_PERSISTENT_TABLE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // 列表为空时移除记录
        if (userList.isEmpty()) {
            editor.remove("PREFERENCES_HISTORY_USER_IFNO");
        } else {
            String json = JsonUtils.toJson(userList);
            editor.putString("PREFERENCES_HISTORY_USER_IFNO", json);
        }
        editor.apply();
    }

    /**
     * 获取历史用户列表json
     */
    public static String getHistoryJson() {
        // Gives "" when history is off or nothing was saved, which loadHistory treats as no
        // history.
        if (!LoginConfig.isHistoryLoginOpen()) {
            return "";
        }
        return TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_PERSISTENT_TABLE", Context.MODE_PRIVATE)
                .getString("PREFERENCES_HISTORY_USER_IFNO", "");
    }

    /**
     * 获取最近登录的用户
     */
    @Nullable
    public static AccountSdkUserHistoryBean getRecentUser() {
        if (!LoginConfig.isHistoryLoginOpen()) {
            return null;
        }
        List<AccountSdkUserHistoryBean> userHistoryList = loadHistory();
        if (userHistoryList != null && !userHistoryList.isEmpty()) {
            AccountSdkUserHistoryBean recentUser = userHistoryList.get(0);
            // addUserToHistory clears this flag on every older entry, so only a freshly added head
            // can qualify.
            if (recentUser.isShowInRecent()) {
                return recentUser;
            }
        }
        return null;
    }

    /**
     * 更新本地的历史用户信息
     */
    public static void updateHistoryUser(AccountSdkUserHistoryBean user) {
        try {
            // A null user, an empty uid or disabled history makes this a no-op.
            if (user == null || TextUtils.isEmpty(user.getUid())
                    || !LoginConfig.isHistoryLoginOpen()) {
                return;
            }
            List<AccountSdkUserHistoryBean> userHistoryList = loadHistory();
            if (userHistoryList != null && !userHistoryList.isEmpty()) {
                for (AccountSdkUserHistoryBean historyUser : userHistoryList) {
                    // Only the first entry with a matching uid is updated.
                    if (user.getUid().equals(historyUser.getUid())) {
                        // Fields are copied only when non-empty, so a partial update keeps stored
                        // values. The refresh flags force a copy even of an empty value, which is
                        // how updatePhone can clear a phone.
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            historyUser.setAvatar(user.getAvatar());
                        }
                        if (!TextUtils.isEmpty(user.getEmail())) {
                            historyUser.setEmail(user.getEmail());
                        }
                        if (!TextUtils.isEmpty(user.getScreen_name())) {
                            historyUser.setScreen_name(user.getScreen_name());
                        }
                        if (!TextUtils.isEmpty(user.getPhone()) || user.isRefreshPhone()) {
                            historyUser.setPhone(user.getPhone());
                        }
                        if (!TextUtils.isEmpty(user.getPhone_cc()) || user.isRefreshPhone()) {
                            historyUser.setPhone_cc(user.getPhone_cc());
                        }
                        if (!TextUtils.isEmpty(user.getDevicePassword()) || user.isRefreshDevicePassword()) {
                            historyUser.setDevicePassword(user.getDevicePassword());
                        }
                        if (user.getVip() != null || user.isRefreshVip()) {
                            historyUser.setVip(user.getVip());
                        }
                        if (!TextUtils.isEmpty(user.getLoginHistory())) {
                            historyUser.setLoginHistory(user.getLoginHistory());
                        }
                        break;
                    }
                }
                // The list is saved even when no uid matched, rewriting the same content.
                persistHistory(userHistoryList);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed.
            e.printStackTrace();
        }
    }
}
