package com.renvozo.manhattan.utils

import android.app.Activity
import app.account.event.AccountSdkFacade
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.common.enums.BindUIMode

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

    /** Opens the phone-binding flow (quick bind when a quick-login number is known) as a dialog. */
    @JvmStatic
    fun startBindPhone(activity: Activity?) {
        activity ?: return
        AccountSdkFacade.startBind(activity, BindUIMode.CANCEL_AND_BIND, null, false)
    }

    /** Signs out of the account SDK. */
    @JvmStatic
    fun logout() = AccountSdkFacade.logout()

    /** Opens the account SDK's account-management page on the account web host. */
    @JvmStatic
    fun logoutAccount(activity: Activity) =
        AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.config.getBaseUrl(), "index.html#/account", null)
}
