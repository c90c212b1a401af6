package app.account.ui.listeners

import android.app.Activity
import android.view.KeyEvent
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment
import app.account.span.ActionDialog

/**
 * Listener for the exit dialog of
 * [com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment].
 *
 * onOther marks the fragment, notifies the view model with [loginFlag] and
 * sends a back key press to [activity]; the other actions do nothing.
 */
class ExitDialogListener(
    val fragment: AccountSdkSmsVerifyFragment,
    val loginFlag: Boolean,
    val activity: Activity
) : ActionDialog.DialogActionListener {

    override fun onConfirm() {
        // No action.
    }

    /**
     * The flag is set and the view model notified before the back key is sent. Both are already
     * done when the activity handles the key.
     */
    override fun onOther() {
        fragment.dialogShowing = true
        fragment.viewModel.onSmsLoginPageClosed(loginFlag)
        // Only the key-down event is sent; no key-up follows.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    }

    override fun onCancel() {
        // No action.
    }
}
