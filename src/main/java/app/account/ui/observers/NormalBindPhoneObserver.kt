package app.account.ui.observers

import androidx.lifecycle.Observer
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean

/**
 * Observer attached to the verify phone data bean; switches the child page.
 */
class NormalBindPhoneObserver<T>(
    val fragment: NormalBindPhoneDialogFragment
) : Observer<T> {

    override fun onChanged(o1: T) {
        // The cast throws ClassCastException for any other value type. The page switches whatever
        // the bean holds.
        val it = o1 as AccountSdkVerifyPhoneDataBean
        fragment.switchChildFragment(true)
    }
}
