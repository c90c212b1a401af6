package app.account.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment
import app.account.span.BoolCallback

/**
 * Edit-text watcher placed on the code input of
 * [com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment].
 * Enables the verify button once six characters have been typed.
 */
class SmsVerifyWatcher(
    val fragment: AccountSdkSmsVerifyFragment
) : TextWatcher {

    private var wasComplete = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // No action.
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // No action.
    }

    /**
     * Six characters is the threshold for both the button state and the code request.
     */
    override fun afterTextChanged(s: Editable) {
        (fragment.btnStartVerify as BoolCallback).onChanged(s.length >= 6)
        fragment.btnStartVerify.isEnabled = s.length >= 6
        // Fires only when the length first reaches six, not on further edits at or above six.
        if (s.length >= 6 && !wasComplete) {
            fragment.requestSmsCode(false)
        }
        wasComplete = s.length >= 6
    }
}
