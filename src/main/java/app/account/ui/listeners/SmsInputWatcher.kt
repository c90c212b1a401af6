package app.account.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment

/**
 * Edit-text watcher placed on the code input of
 * [com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment].
 * Hides the visible tip once the text changes and refreshes the button state.
 */
class SmsInputWatcher(
    val fragment: AccountSdkSmsInputFragment
) : TextWatcher {

    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // No action.
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // No action.
    }

    override fun afterTextChanged(s: Editable) {
        // Runs after every edit. Once the tip is GONE the check fails, so the view-model flag is
        // cleared only on the first edit after the tip is shown.
        val tip = fragment.lastLoginTip
        if (tip != null && tip.visibility == View.VISIBLE) {
            tip.visibility = View.GONE
            fragment.mViewModel.lastLoginTipVisible.value = false
        }
        // Runs on every edit, whether or not the tip was visible.
        fragment.updateGetSmsButton()
    }
}
