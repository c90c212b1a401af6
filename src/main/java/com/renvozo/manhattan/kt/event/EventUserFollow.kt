package com.renvozo.manhattan.kt.event

/**
 * 用户关注的事件
 */
data class EventUserFollow(
    val targetUid: Long = 0,
    val friendshipStatus: String? = null
)
