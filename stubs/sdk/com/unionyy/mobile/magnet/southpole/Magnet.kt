/* Stand-in for the YY login SDK (com.unionyy.mobile.magnet), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when YY login is not available. */
package com.unionyy.mobile.magnet.southpole

import com.unionyy.mobile.magnet.core.init.MagnetOption
import com.unionyy.mobile.magnet.core.login.AuthCallback

/**
 * YY sign-in. YY cannot be reached here: authorization and login fail at once through the
 * callback, and there is no web token or uid.
 */
object Magnet {
    private const val ERROR_NOT_AVAILABLE = -1

    var option: MagnetOption? = null
        private set

    /** The web token of the signed-in YY account, or null. */
    val webToken: String?
        get() = null

    /** The uid of the signed-in YY account, 0 when none. */
    val uid: Long
        get() = 0L

    fun init(builder: MagnetOption.() -> Unit) {
        option = MagnetOption().apply(builder)
    }

    fun authorizedLogin(callback: AuthCallback) {
        callback.onError(ERROR_NOT_AVAILABLE, "YY login is not available")
    }

    fun login(openId: String?, accessToken: String?, callback: AuthCallback) {
        callback.onError(ERROR_NOT_AVAILABLE, "YY login is not available")
    }

    fun logout() {
    }
}
