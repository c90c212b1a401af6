package com.renvozo.manhattan.ui.user.userpick

import com.renvozo.manhattan.model.bean.UserBean

/**
 * Hands the user chosen in the picker to whoever opened it.
 */
interface UserPickCallback {
    fun onUserPicked(userBean: UserBean)
}
