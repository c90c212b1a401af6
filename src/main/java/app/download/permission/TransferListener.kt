/*
 * Reacts to login events. After a login or a registration it passes the current user id to
 * analytics. On an error it runs the optional click callback.
 */
package app.download.permission

import account.params.ActivityNameHolder
import account.params.ActivitySubtitle
import app.account.event.LoginEventListener
import app.analytics.AnalyticsFacade

class TransferListener(private val callback: ClickHolder.ListenerClick?) :
    LoginEventListener {
    override fun onLoginSuccess(event: ActivityNameHolder) {
        // This is an empty string when no user id is stored.
        val uid = UserInfo.getUserIdStr()
        AnalyticsFacade.setUserId(uid)
    }

    override fun onRegisterSuccess(event: ActivitySubtitle) {
        val uid = UserInfo.getUserIdStr()
        AnalyticsFacade.setUserId(uid)
    }

    override fun onError(e: Exception?) {
        callback?.onClick()
    }
}
