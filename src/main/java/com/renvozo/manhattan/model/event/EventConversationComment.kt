package com.renvozo.manhattan.model.event

/**
 * Event pairing a conversation id with its comment count; both default to zero.
 */
data class EventConversationComment(
    val conversationId: Long = 0,
    val commentCount: Long = 0)
