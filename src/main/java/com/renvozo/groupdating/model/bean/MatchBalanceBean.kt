/*
 * Holds a mutable resId, title, count and boolean state together as one item.
 */
package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class MatchBalanceBean(
        var resId: Int,
        var title: String,
        var count: Int,
        var state: Boolean
) : BaseBean() {
    override fun clone(): Any {
        return super.clone()
    }
}
