/*
 * Holds ranking setup read from JSON by Gson; each @SerializedName fixes the JSON key, so renaming
 * a property keeps the key it reads.
 */
package com.renvozo.manhattan.kt.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.repository.model.base.BaseModel

/**
 * Has the same six core fields as RankingConfigModel, but feedCount is Int here, and the bonus and
 * tutorial fields are optional.
 */
data class RankingConfigBean(
    @SerializedName("bonusDesc")//红包描述
    var bonusDesc: String,
    @SerializedName("countDown")//倒数时间
    var countDown: Long,
    @SerializedName("feedCount")
    var feedCount: Int,
    @SerializedName("openDesc")
    var openDesc: String,
    @SerializedName("rules")//规则说明
    var rules: String,
    @SerializedName("status")//状态值
    var status: Int,

    @SerializedName("bonus")
    var bonus: List<Int>? = null,
    @SerializedName("bonusImgs")//展示图片Url
    var bonusImgs: List<String>? = null,
    @SerializedName("tutorialUrl")
    var tutorialUrl: String? = null,
    @SerializedName("tutorialWidth")
    var tutorialWidth: Int = 0,
    @SerializedName("tutorialHeight")
    var tutorialHeight: Int = 0
) : BaseModel()
