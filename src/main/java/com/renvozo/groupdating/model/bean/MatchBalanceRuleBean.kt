/*
 * Holds six score values plus three totals assigned after construction.
 */
package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class MatchBalanceRuleBean(
        var baseScore: Int,
        var dataScore: Int,
        var eachScore: Int,
        var identScore: Int,
        var picScore: Int,
        var teamScore: Int
) : BaseBean() {
    /**
     * These totals live outside the constructor, so data-class equals, hashCode, copy and toString
     * ignore them.
     */
    var totalBalance: Int = 0 // 用户积分总数
    var taskCompleteCount: Int = 0 // 完成任务总数
    var taskCompleteBalance: Int = 0 // 完成任务获取积分

    override fun clone(): Any {
        return super.clone()
    }
}
