/*
 * Runnable that shows a single-button confirmation dialog that can't be cancelled by touching
 * outside it. It keeps the dialog in the shared PhoneBindChecker.sessionManager slot, so one such
 * dialog is tracked at a time.
 */
package account.bindphone.ui

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import app.account.span.ActionDialog

class ShowConfirmDialogTask(
    private val activity: BaseAccountSdkActivity,
    private val content: String,
    private val onConfirm: () -> Unit,
) : Runnable {

    override fun run() {
        val builder = ActionDialog.Builder(activity)
        builder.content = content
        builder.confirmText = activity.getString(R.string.accountsdk_sure)
        builder.showCancel = false
        builder.cancelableOnOutside = false
        builder.listener = object : ActionDialog.DialogActionListener {
            // No cancel button is shown, so this is left empty.
            override fun onCancel() {
            }

            // Runs the caller's action before closing the dialog and emptying the shared slot, so
            // the slot is null once the dialog is confirmed.
            override fun onConfirm() {
                onConfirm.invoke()
                PhoneBindChecker.sessionManager?.dismiss()
                PhoneBindChecker.sessionManager = null
            }

            override fun onOther() {
            }
        }
        // Dismisses any earlier dialog held in sessionManager before replacing it.
        PhoneBindChecker.sessionManager?.dismiss()
        PhoneBindChecker.sessionManager = builder.create()
        PhoneBindChecker.sessionManager?.show()
    }
}
