/*
 * Handles the repeated-failure dialog: confirm opens the full bind screen with the fragment's bind
 * data and UI mode, then finishes the current activity; the other action only dismisses the cached
 * dialog.
 */
package app.account.ui.observers

import androidx.fragment.app.FragmentActivity
import app.account.span.ActionDialog
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.screen.fragment.QuickBindDialogFragment

/**
 * Dialog listener for the ActionDialog shown when quick bind keeps failing.
 */
class QuickBindDialogListener(
    val activity: FragmentActivity,
    val fragment: QuickBindDialogFragment
) : ActionDialog.DialogActionListener {

    override fun onConfirm() {
        AccountSdkBindActivity.start(activity, fragment.bindData, null, fragment.bindUIMode)
        // Finishing after the start leaves the bind screen in place of the current activity.
        activity.finish()
    }

    override fun onOther() {
        fragment.presenter?.dismiss()
    }

    override fun onCancel() {
        // No operation
    }
}
