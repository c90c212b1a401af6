package app.account.ui.observers

import androidx.lifecycle.Observer
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment

/**
 * Observer attached to the bind phone state event (Int).
 * States 1 and 2 switch the child page; state 2 also drops the SMS input
 * fragment first. Other codes are ignored.
 */
class BindStateObserver<T>(
    val fragment: NormalBindPhoneDialogFragment
) : Observer<T> {

    override fun onChanged(o: T) {
        // A nullable cast, so a null event is ignored rather than throwing.
        val event = o as Int?
        if (event != null && event == 1) {
            fragment.switchChildFragment(false)
        } else if (event != null && event == 2) {
            // Cleared before the switch, so the switch runs without the old SMS input fragment.
            fragment.smsInputFragment = null
            fragment.switchChildFragment(false)
        }
    }
}
