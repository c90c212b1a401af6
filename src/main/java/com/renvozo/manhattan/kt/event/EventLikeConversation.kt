/*
 * Holds liked and disliked flags plus a like count, defaulting to false and zero.
 */
package com.renvozo.manhattan.kt.event

data class EventLikeConversation(
        val conversationId: Long = 0,
        val liked: Boolean = false,
        val disliked: Boolean = false,
        val likeCount: Long = 0
)
