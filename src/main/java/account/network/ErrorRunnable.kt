/*
 * Runnable that, unless the activity is finishing, shows the given message on it and then reports
 * false to the optional callback.
 */
package account.network

import com.renvozo.library.account.activity.BaseAccountSdkActivity

/**
 * 错误信息回调
 */
internal class ErrorRunnable(
        private val activity: BaseAccountSdkActivity,
        private val message: String,
        private val callback: ((result: Boolean) -> Unit)?
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.showMessage(message)
        callback?.invoke(false)
    }
}
