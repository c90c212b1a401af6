/*
 * Shows a two-button dialog on the owner's activity after an association attempt fails. Confirming
 * retries the phone check with allowUpdate on, and cancelling reports code 201 to the handler. The
 * dialog is kept in the owner's shared dialog field, so either button can dismiss it through the
 * owner.
 */
package app.account.bindphone

import app.account.span.ActionDialog
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkBindDataBean

internal class AssocFailDialogTask(
    private val owner: PhoneAssocChecker,
    private val handler: AssocResultHandler,
    private val bindData: AccountSdkBindDataBean,
    private val params: Map<String, String>
) : Runnable {

    override fun run() {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!owner.activity.isFinishing) {
            try {
                ActionDialog.Builder(
                    owner.activity
                ).apply {
                    title = owner.activity.getString(R.string.accountsdk_login_dialog_title)
                    content = owner.activity.getString(R.string.accountsdk_assoc_fail_dialog_content)
                    confirmText = owner.activity.getString(R.string.accountsdk_assoc_fail_dialog_sure)
                    cancelText = owner.activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel)
                    // Touching outside cannot close it, so the user must choose one of the two
                    // buttons.
                    cancelableOnOutside = false
                    twoButtons = true
                    listener =
                        object : ActionDialog.DialogActionListener {
                            override fun onConfirm() {
                                if (owner.dialog != null) {
                                    owner.dialog?.dismiss()
                                }
                                // Retries with allowUpdate true and the same params and handler; a
                                // repeated failure can bring this dialog back.
                                owner.checkPhone(bindData, true, params, handler)
                            }

                            override fun onCancel() {
                                handler.onResult(
                                    201,
                                    bindData
                                )
                                if (owner.dialog != null) {
                                    owner.dialog?.dismiss()
                                }
                            }

                            override fun onOther() {}
                        }
                    owner.dialog = create()
                    owner.dialog?.show()
                }
            } catch (ignore: Throwable) {
            }
        }
    }
}
