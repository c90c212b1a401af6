package com.renvozo.groupdating.model.event

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 收到新消息
 */
data class EventReceiveNewMessage(var message: V2TIMMessage)
