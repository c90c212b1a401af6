package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 排行榜配置
 */
data class RankingConfigBean(
    var bonusDesc: String, // 排行榜领奖说明
    var countDown: Long, // 报名倒计时
    var feedCount: Int, // 报名需要发布的作品数量
    var openDesc: String, // 是否开启排行榜的提示
    var rules: String, // 排行榜的规则文案
    var status: Int, // 排行榜状态
    var bonus: List<Int>? = null, // 排行榜奖励数量
    var bonusImgs: List<String>? = null, // 排行榜奖品图

    var tutorialUrl: String? = null,
    var tutorialWidth: Int = 0,
    var tutorialHeight: Int = 0
) : BaseBean()
