package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

/**
 * 有推荐词的话题列表
 */
data class ConversationListModel(
    val items: List<ConversationModel>? = null,
    val nextCursor: String? = null,
    val words: List<String>? = null
) : BaseModel()
