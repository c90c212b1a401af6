/*
 * Shows a one-button dialog saying that a history-account login failed. Before building the
 * dialog, run() reports a full-screen statistic, but only when the delegate's category is "15".
 * Confirming hands the saved history bean to the delegate's callback as an account-not-found case,
 * and the cancel and other actions do nothing.
 */
package account.history

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import account.network.StatisticsUtil
import app.account.span.ActionDialog

/**
 * 历史帐号登录失败时的提示弹窗
 */
class HistoryLoginRunnable(
    private val delegate: HistoryLoginDelegate,
    private val historyBean: AccountSdkUserHistoryBean
) : Runnable {

    override fun run() {
        if ("15" == delegate.category) {
            StatisticsUtil.reportFullScreen(delegate.category, null, "C15A1L2")
        }

        val builder = ActionDialog.Builder(delegate.activity)
        builder.cancelableOnOutside = true
        builder.content = delegate.activity.getString(R.string.accountsdk_history_login_failed_tip)
        builder.showCancel = false
        builder.confirmText = delegate.activity.resources.getString(R.string.accountsdk_sure)
        builder.listener = object : ActionDialog.DialogActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                // This is the only path that reports back, and it passes the same bean given to
                // the constructor.
                delegate.callback.onAccountNotFound(historyBean)
            }

            override fun onOther() {
            }
        }

        builder.create().show()
    }
}
