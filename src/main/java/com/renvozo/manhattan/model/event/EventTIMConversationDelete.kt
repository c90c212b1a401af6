/*
 * Holds one conversation id, kept in a var so it can be reassigned.
 */
package com.renvozo.manhattan.model.event

data class EventTIMConversationDelete(var conversationId: String)
