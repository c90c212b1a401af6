/*
 * Handles the failed-quick-bind dialog's buttons: other dismisses fromActivity.helper, confirm
 * opens the regular bind screen with fromActivity's bind data and UI mode and then finishes
 * fromActivity, and cancel does nothing.
 */
package account.quickbind

import com.renvozo.library.account.activity.bind.AccountQuickBindActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import app.account.span.ActionDialog

class QuickBindDialogListener(private val fromActivity: AccountQuickBindActivity, private val targetActivity: AccountQuickBindActivity) :
    ActionDialog.DialogActionListener {
    override fun onOther() {
        fromActivity.helper?.dismiss()
    }

    override fun onConfirm() {
        AccountSdkBindActivity.start(targetActivity, fromActivity.accountSdkBindDataBean,null,fromActivity.uiMode)
        fromActivity.finish()
    }

    override fun onCancel() {}

}
