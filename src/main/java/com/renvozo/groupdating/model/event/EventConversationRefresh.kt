package com.renvozo.groupdating.model.event

import com.tencent.imsdk.v2.V2TIMConversation

/**
 * 刷新会话消息
 */
data class EventConversationRefresh(var conversations: List<V2TIMConversation>)
