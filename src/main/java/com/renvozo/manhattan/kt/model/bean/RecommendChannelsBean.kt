package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

/**
 * 推荐频道bean
 */
data class RecommendChannelsBean(
    var id: String,
    var label: String,
    var tags: String
) : BaseModel()
