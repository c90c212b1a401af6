/*
 * Carries a nullable UserBean list and a single nullable UserBean.
 */
package com.renvozo.manhattan.model.bean

data class InviteUserInfoBean(val inviteUseList: MutableList<UserBean>?
                              , val inviteUser: UserBean?)
