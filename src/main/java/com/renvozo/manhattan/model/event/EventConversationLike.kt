package com.renvozo.manhattan.model.event

/**
 * Event with like and dislike flags and counts, defaulting to false or zero.
 */
data class EventConversationLike(
    val conversationId: Long = 0,
    val liked: Boolean = false,
    val disliked: Boolean = false,
    val likeCount: Long = 0L,
    val dislikeCount: Long = 0L)
