/*
 * Describes one identity record of a user, with type and status as byte codes, plus description,
 * icon and timestamps.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class UserIdentityBean(
    val id: Long,
    val uid: Long,
    val identityType: Byte,     // 用户身份认证类型
    val identityStatus: Byte,   // 用户身份认证状态
    val identityDesc: String,   // 用户身份描述
    val identityIcon: String,   // 用户身份图标地址
    val createTime: Long,
    val updateTime: Long
) : BaseBean()
