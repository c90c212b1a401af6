package app.download.permission

import android.app.Activity
import account.login.LoginRouter
import com.renvozo.library.account.open.LoginBuilder

object ClickHolder {

    abstract class ListenerClick {
        /**
         * Does nothing by default; subclasses override it only when they need the click.
         */
        open fun onClick() {}
    }

    /**
     * Opens the account SDK's login; TransferListener passes the signed-in user id on to the
     * analytics and reports an error to listener.
     */
    fun showLogin(activity: Activity, listener: ListenerClick? = null) {
        val builder = LoginBuilder().setLoginCallBack(TransferListener(listener))
        LoginRouter.startLoginWithBuilder(activity, builder, false)
    }
}
