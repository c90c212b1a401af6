package com.renvozo.manhattan.model.event

import com.renvozo.manhattan.model.bean.ConversationBean

/**
 * 草稿状态通知
 */
data class EventXtoolDraftStatus(
    val draft: ConversationBean?
)
