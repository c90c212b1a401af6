package com.renvozo.manhattan.utils

import app.account.event.AccountSdkFacade

/**
 * The manhattan program's view of the account SDK login: who is signed in.
 */
object AccountHelper {

    /** The helper itself; reading it loads the account state before callers use it. */
    @JvmStatic
    val instance: AccountHelper
        get() = this

    /** The account SDK's login uid, empty when nobody is signed in. */
    @JvmStatic
    fun getUid(): String = AccountSdkFacade.getLoginUid() ?: ""

    @JvmStatic
    fun isLogin(): Boolean = AccountSdkFacade.isLoggedIn()
}
