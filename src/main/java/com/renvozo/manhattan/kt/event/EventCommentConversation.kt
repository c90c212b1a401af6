/*
 * Immutable value pairing a conversation id with its comment count, both defaulting to zero.
 */
package com.renvozo.manhattan.kt.event

data class EventCommentConversation(
        val conversationId: Long = 0,
        val commentCount: Long = 0
)
