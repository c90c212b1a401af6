/*
 * Signs in silently with a saved account history entry, and separately opens the quick-login flow.
 * The constructor sets the host activity, scene type and statistics category and label, which both
 * methods read. loginWithHistory reports a statistics event when login succeeds. On error 43001 it
 * posts a runnable to the UI thread, carrying the delegate and the history entry.
 */
package com.renvozo.library.account.activity.delegate

import androidx.fragment.app.Fragment
import account.history.HistoryLoginRunnable
import account.network.OauthLoginApi
import account.network.StatisticsUtil
import account.login.LoginRouter
import account.login.LoginThirdUtil
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.login.LoginSession

class HistoryLoginDelegate {

    val activity: BaseAccountSdkActivity
    val category: String
    val label: String
    /**
     * The delegate only stores this listener. Any use of it goes through code that receives the
     * delegate, such as the runnable posted on error 43001.
     */
    val callback: Callback2
    val screenType: SceneType

    constructor(
        activity: BaseAccountSdkActivity,
        screenType: SceneType,
        category: String,
        label: String,
        callback: Callback2
    ) {
        this.activity = activity
        this.screenType = screenType
        this.category = category
        this.label = label
        this.callback = callback
    }

    @JvmOverloads
    fun loginWithHistory(userHistoryBean: AccountSdkUserHistoryBean, clearPswOnFailed: Boolean) {
        // Uses a fixed grant string and silent mode, and passes the history entry and whether to
        // clear the password on failure. The outcome arrives in the trailing lambda.
        OauthLoginApi.requestOauth(activity, OauthLoginApi.OauthRequest(
            "device_login_pwd", userHistoryBean, null, "silence", clearPswOnFailed
        )) { success, errorCode, accountSdkLoginResponseBean ->
            if (success) {
                val toPhoneBind = LoginThirdUtil.userHasPhone(accountSdkLoginResponseBean)
                // This local label shadows the field and holds the phone status. The this.label
                // below still reads the constructor field, because this inside the lambda is the
                // delegate.
                val label = if (toPhoneBind) "HasPhone" else "NoPhone"
                StatisticsUtil.reportEvent(
                    screenType, category, "3", this.label, label
                )
            } else if (errorCode == 43001) {
                // Nothing is posted while the activity is finishing. Failure codes other than
                // 43001 get no handling here.
                if (!activity.isFinishing) {
                    activity.runOnUiThread(HistoryLoginRunnable(this, userHistoryBean))
                }
            }
        }
    }

    fun launchLoginSession(fragment: Fragment?) {
        // Only FULL_SCREEN maps to the full-screen UI; every other scene type gets the half-screen
        // UI.
        val loginBuilder = LoginBuilder(if (screenType == SceneType.FULL_SCREEN) UI.FULL_SCREEN else UI.HALF_SCREEN)
        val loginSession = LoginSession(loginBuilder)
        LoginRouter.routeQuickLogin(activity, fragment, loginSession, false)
    }

    interface Callback2 {
        fun onAccountNotFound(userHistoryBean: AccountSdkUserHistoryBean)
    }
}
