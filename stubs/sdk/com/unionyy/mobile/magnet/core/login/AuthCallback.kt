/* Stand-in for the YY login SDK (com.unionyy.mobile.magnet), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when YY login is not available. */
package com.unionyy.mobile.magnet.core.login

/** Receives the outcome of a YY authorization or login. */
interface AuthCallback {
    fun onSuccess(uid: Int, account: Account?)

    fun onError(code: Int, message: String?)

    fun onCancel(code: Int)
}
