package com.renvozo.manhattan.kt.event

/**
 * 用户取消关注的事件
 */
data class EventUserUnFollow(
    val targetUid: Long = 0,
    val friendshipStatus: String? = null
)
