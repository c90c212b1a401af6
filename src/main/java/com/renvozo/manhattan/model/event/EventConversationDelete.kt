package com.renvozo.manhattan.model.event

/**
 * Event naming one conversation by id; the id defaults to zero when omitted.
 */
data class EventConversationDelete(val conversationId: Long = 0)
