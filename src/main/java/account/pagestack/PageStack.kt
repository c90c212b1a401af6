/*
 * Keeps a process-wide list of (tag, weak activity) pairs and answers questions about it: its
 * size, how many entries carry a tag, and the tag of the top page. Because the references are
 * weak, an entry can outlive its activity.
 */
package account.pagestack

import androidx.fragment.app.Fragment
import app.account.ui.observers.LoginFlowHost
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import java.lang.ref.WeakReference
import java.util.LinkedList

object PageStack {
    /**
     * This is mutable and exposed directly to Java callers, and its last element is treated as the
     * top page.
     */
    @JvmField
    val pageStack = LinkedList<Pair<Int, WeakReference<BaseAccountSdkActivity>>>()

    @JvmStatic
    fun getStackSize(): Int {
        return pageStack.size
    }

    @JvmStatic
    fun countPagesByTag(pageTag: Int): Int {
        return pageStack.count { it.first == pageTag }
    }

    /**
     * Returns -1 when the stack is empty, when the top activity has been collected, or when
     * neither source applies. A LoginFlowHost fragment's index wins over a
     * BaseAccountLoginRegisterActivity stack id.
     */
    @JvmStatic
    fun getCurrentPageTag(): Int {
        if (getStackSize() > 0) {
            val pair = pageStack.last
            val activity = pair.second.get()
            if (activity != null) {
                if (activity is LoginFlowHost) {
                    val fragment: Fragment? = activity.getCurrentFragment()
                    if (fragment is AccountSdkBaseFragment) {
                        return fragment.getDefaultIndex()
                    }
                }
                if (activity is BaseAccountLoginRegisterActivity) {
                    return activity.getStackId()
                }
            }
        }
        return -1
    }
}
