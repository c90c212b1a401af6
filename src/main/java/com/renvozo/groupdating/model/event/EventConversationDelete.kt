package com.renvozo.groupdating.model.event

/**
 * 删除某一个会话
 */
data class EventConversationDelete(var conversationId:String)
