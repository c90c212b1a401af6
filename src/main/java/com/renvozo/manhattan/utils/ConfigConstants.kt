package com.renvozo.manhattan.utils

import android.content.Context
import account.login.LoginRouter

/**
 * The manhattan program's login guard: runs the caller's action when someone is signed in, else opens the account
 * SDK's login.
 */
object ConfigConstants {

    /** The online toggle "like needs a bound phone", read from preferences once and kept here. */
    @JvmStatic
    var likeActionNeedBindPhone: String? = null

    /** What runs once the guard finds a signed-in user. */
    abstract class LoginCallback {
        abstract fun isLogined()
    }

    @JvmStatic
    fun checkLogin(context: Context?, callback: LoginCallback) {
        if (AccountHelper.isLogin()) {
            callback.isLogined()
        } else if (context != null) {
            LoginRouter.startLoginWithBuilder(context, null, false)
        }
    }

    fun checkLogin(context: Context?, action: () -> Unit) = checkLogin(context, object : LoginCallback() {
        override fun isLogined() = action()
    })
}
