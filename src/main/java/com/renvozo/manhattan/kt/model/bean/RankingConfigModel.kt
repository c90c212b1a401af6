/*
 * Ranking setup with RankingConfigBean's core fields, but feedCount is Long and only status can
 * change after creation.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

data class RankingConfigModel(
    /**红包描述*/
    val bonusDesc: String,
    /**倒数时间*/
    val countDown: Long,
    val feedCount: Long,
    val openDesc: String,
    /**规则说明*/
    val rules: String,
    /**状态值*/
    var status: Int
) : BaseModel()
