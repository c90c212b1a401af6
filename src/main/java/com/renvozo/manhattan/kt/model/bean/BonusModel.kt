package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

/**
 * 奖励信息的对象
 */
data class BonusModel(
    var bonus: Long?,
    var conversationId: Long?,
    var conversationTime: Long?,
    var createTime: Long?,
    var rank: Long?,
    var uid: Long?
) : BaseModel()
