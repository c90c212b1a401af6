package com.renvozo.manhattan.kt.event

import com.renvozo.manhattan.kt.model.bean.UserModel

/**
 * 用户 user 刷新事件
 */
data class EventUserModelRefresh(val user: UserModel)
