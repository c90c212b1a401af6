/*
 * Runnable posted to the UI thread after repeated bind failures. It shows the presenter's failure
 * dialog, building it only the first time and keeping it in presenter.dialog.
 */
package account.bindphone.ui

import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import app.account.span.ActionDialog

/**
 * 显示绑定失败弹窗
 */
class ShowBindFailDialogTask(
    val presenter: BindPhonePresenter,
    val bindData: AccountSdkBindDataBean,
) : Runnable {

    override fun run() {
        if (presenter.activity.isFinishing) {
            return
        }

        //显示失败弹窗
        if (presenter.dialog == null) {
            val builder = ActionDialog.Builder(presenter.activity)
            builder.cancelableOnOutside = false
            builder.title = presenter.activity
                .getString(R.string.accountsdk_login_dialog_title_only_zh)
            builder.content = presenter.activity
                .getString(R.string.accountsdk_quick_bind_fail_dialog_content)
            builder.cancelText = presenter.activity
                .getString(R.string.accountsdk_cancel_only_zh)
            builder.confirmText = presenter.activity
                .getString(R.string.accountsdk_bind_phone_buttom_only_zh)
            // The dialog keeps the callback of the task that built it, so later shows still
            // restart binding with that first task's bindData.
            builder.listener = BindFailDialogCallback(this)
            presenter.dialog = builder.create()
        }
        presenter.dialog?.show()
    }

}
