/*
 * Holds a list of V2TIMConversation objects; the list reference can be reassigned.
 */
package com.renvozo.manhattan.model.event

import com.tencent.imsdk.v2.V2TIMConversation

data class EventTIMConversationUpdate(var conversations: List<V2TIMConversation>)
