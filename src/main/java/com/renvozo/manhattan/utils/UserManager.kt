package com.renvozo.manhattan.utils

import app.account.event.AccountSdkFacade
import app.download.permission.UserInfo
import com.renvozo.manhattan.model.bean.UserBean

/**
 * The signed-in user of the manhattan program: uid and access token of the account SDK's login
 * (which keeps it across starts and clears it on logout) and the current profile once it has been loaded.
 */
object UserManager {

    const val TAG = "UserManager"

    private var user: UserBean? = null

    /** 0 when nobody is signed in. */
    @JvmStatic
    val uid: Long
        get() = AccountHelper.getUid().toLongOrNull() ?: 0L

    @JvmStatic
    fun getUserId(): Long = uid

    /** Empty when nobody is signed in; the API client sends it with every call. */
    @JvmStatic
    val token: String?
        get() = AccountSdkFacade.getAccessToken()

    /** The account SDK's login uid, empty when nobody is signed in. */
    @JvmStatic
    fun getAccountId(): String = UserInfo.getUserIdStr()

    /** The analytics gid of this install, empty until the analytics SDK holds one. */
    @JvmStatic
    fun getGid(): String = UserInfo.getChannelId()

    @JvmStatic
    fun currentUser(): UserBean? = user

    @JvmStatic
    fun setUser(user: UserBean?) {
        this.user = user
    }

    @JvmStatic
    fun clearUser() {
        user = null
    }
}
