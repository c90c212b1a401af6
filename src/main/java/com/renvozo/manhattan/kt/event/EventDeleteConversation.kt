/*
 * Carries a single conversation id, which is zero when none is supplied.
 */
package com.renvozo.manhattan.kt.event

data class EventDeleteConversation(
        val conversationId: Long = 0
)
