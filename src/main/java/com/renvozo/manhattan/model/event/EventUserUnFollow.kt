/*
 * Target uid with an optional friendship status, defaulting to 0 and null.
 */
package com.renvozo.manhattan.model.event

data class EventUserUnFollow(
    val targetUid: Long = 0L,
    val friendshipStatus: String? = null
)
