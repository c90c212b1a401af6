package com.renvozo.manhattan.utils

import app.download.permission.UserInfo
import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.model.bean.UserBean

/**
 * The signed-in user of the manhattan program: uid and access token (kept across starts, set by
 * the account layer when a login completes) and the current profile once it has been loaded.
 */
object UserManager {

    const val TAG = "UserManager"

    private val sp: SPUtils
        get() = SPUtils.getInstance("user_manager")

    private var user: UserBean? = null

    /** 0 when nobody is signed in. */
    @JvmStatic
    var uid: Long
        get() = sp.getLong("uid", 0L)
        set(value) = sp.put("uid", value)

    @JvmStatic
    fun getUserId(): Long = uid

    /** Empty when nobody is signed in; the API client sends it with every call. */
    @JvmStatic
    var token: String?
        get() = sp.getString("token", "")
        set(value) = sp.put("token", value ?: "")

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
        if (user != null) {
            uid = user.uid
        }
    }

    @JvmStatic
    fun clearUser() {
        user = null
        sp.clear()
    }
}
