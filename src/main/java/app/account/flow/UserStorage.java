/*
 * Reads and updates the current user's JSON record in the "ACCOUNT_TABLE" preferences. updatePhone
 * first patches the matching history entry through UserHistory, then rewrites the stored user's
 * phone, country code and has_phone flag if a record loads.
 */
package app.account.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkUserExBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.tracking.TrackingApplication;
import app.util.StringHelper;

public class UserStorage {
    /**
     * 加载存储到本地的用户信息的数据
     */
    public static AccountSdkUserExBean loadUser() {
        SharedPreferences pre = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
        String accountJson = pre.getString("PREFERENCES_KEY_USER", "");

        AccountSdkLog.debug("original user data: " + accountJson);
        // A missing record passes "" to JsonUtils.fromJson. updatePhone treats a null result as no
        // stored user.
        return JsonUtils.fromJson(accountJson, AccountSdkUserExBean.class);
    }

    /**
     * 更新用户手机号
     */
    public static void updatePhone(String phoneCC, String phone) {
        SharedPreferences pre = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
        AccountSdkUserHistoryBean user = new AccountSdkUserHistoryBean();
        user.setUid(AccountSdkFacade.getIdEx());
        user.setPhone_cc(phoneCC);
        user.setPhone(phone);
        // Forcing refreshPhone makes updateHistoryUser copy the phone even when it is empty.
        user.setRefreshPhone(true);
        // The history entry is updated even when no user record exists below.
        UserHistory.updateHistoryUser(user);
        AccountSdkUserExBean userExBean = loadUser();
        if (userExBean == null) {
            return;
        }

        userExBean.setPhone_cc(phoneCC);
        userExBean.setPhone(phone);
        // has_phone follows the new phone, e.g. phone "" gives false.
        userExBean.setHas_phone(!TextUtils.isEmpty(phone));

        String newUserJson = JsonUtils.toJson(userExBean);

        SharedPreferences.Editor editor = pre.edit();
        editor.putString("PREFERENCES_KEY_USER", newUserJson);
        editor.apply();

        // Logs the new record only when debug logging is enabled.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logAccount("update user data: ", newUserJson);
        }
    }

}
