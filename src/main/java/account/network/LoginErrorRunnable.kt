/*
 * Shows the given login error message on the activity; OauthLoginApi runs it through
 * runOnUiThread.
 */
package account.network

import com.renvozo.library.account.activity.BaseAccountSdkActivity

/**
 * 显示登录错误提示的Runnable
 */
class LoginErrorRunnable(private val activity: BaseAccountSdkActivity, private val loginErrorMsg: String?) : Runnable {

    override fun run() {
        activity.showMessage(loginErrorMsg)
    }
}
