package app.account.ui.listeners

import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import app.account.span.ActionDialog

/**
 * Callback for the [ActionDialog] held by
 * [com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment].
 *
 * onConfirm dismisses the dialog and hands the activity to the view model;
 * onOther simply dismisses the dialog; onCancel is a no-op.
 */
class DialogCallback(
    val fragment: AccountSdkSmsInputFragment
) : ActionDialog.DialogActionListener {

    override fun onConfirm() {
        // Dismissed before the view model gets the activity. The safe call skips the dismiss when
        // no dialog is held.
        fragment.dialog?.dismiss()
        fragment.mViewModel.gotoOverseaBindPage(fragment.baseActivity)
    }

    override fun onOther() {
        fragment.dialog?.dismiss()
    }

    /**
     * Cancel leaves the dialog and view model untouched.
     */
    override fun onCancel() {
        // No action.
    }
}
