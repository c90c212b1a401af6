/*
 * Handles the cancel and confirm buttons of DevOpsDialogFragment, chosen by the action constant
 * passed in. Confirm dismisses the dialog, clears the login when the server environment changed,
 * and then schedules RestartTask.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.os.Handler
import android.util.Log
import android.view.View
import com.renvozo.bradeza.sdk.MeituPush
import app.account.event.AccountSdkFacade
import app.clipboard.ToastUtils
import com.renvozo.manhattan.utils.UserManager
import app.core.main.utils.devops.restart.RestartTask
import com.blankj.utilcode.util.SPUtils

class DialogActionListener(
        private val action: Int, private val fragment: Any): View.OnClickListener {
    companion object {
        const val DIALOG_ACTION_CANCEL = 0 // 取消dialog
        const val DIALOG_ACTION_CONFIRM = 1 // 确认配置
    }
    override fun onClick(v: View?) {
        when (action) {
            // Cancel only dismisses; values the control listeners already stored stay stored.
            DIALOG_ACTION_CANCEL -> {
                (fragment as DevOpsDialogFragment).dismissAllowingStateLoss()
            }
            DIALOG_ACTION_CONFIRM -> {
                (fragment as DevOpsDialogFragment).dismissAllowingStateLoss()
                ToastUtils.show("Application will restart to apply Config.")
                // 原环境与所选环境不一致时清除登录信息
                if (fragment.originalEnv != null && fragment.selectedEnv != null
                        && fragment.originalEnv != fragment.selectedEnv) {
                    AccountSdkFacade.logout()
                    Log.d(UserManager.TAG, "clearUser")
                    SPUtils.getInstance().put("key_user_local_login", "", true)
                    MeituPush.unbindUid()
                }
                // Posted 1500 ms later on a Handler tied to the clicking thread's looper. For
                // example, pre picked over release gives two different non-null values, so the
                // logout runs before this.
                Handler().postDelayed(RestartTask, 1500)
            }
            else -> throw NullPointerException()
        }
    }
}
