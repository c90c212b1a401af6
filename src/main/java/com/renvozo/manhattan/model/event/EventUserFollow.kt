/*
 * Target uid with an optional friendship status; the defaults are 0 and null.
 */
package com.renvozo.manhattan.model.event

data class EventUserFollow(
    val targetUid: Long = 0L,
    val friendshipStatus: String? = null
)
