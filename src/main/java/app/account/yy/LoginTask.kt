/*
 * Runs a YY login with the facade's user id and the given token, which must be non-null or run
 * throws.
 */
package app.account.yy

import app.account.event.AccountSdkFacade
import com.renvozo.library.account.yy.MTYYSDK

/**
 * 可以直接登陆
 * */
class LoginTask(val token: String?, val callback: ErrorCallback?) : Runnable {

    override fun run() {
        val client = AccountSdkFacade.getIdEx()

        MTYYSDK.login(client, token!!, callback)
    }
}
