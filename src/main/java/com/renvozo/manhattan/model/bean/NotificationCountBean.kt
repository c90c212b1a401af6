/*
 * Holds notification counts per kind and sums some of them into a total.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class NotificationCountBean(
        var commentCount: Int = 0,
        var followCount: Int = 0,
        var likeCount: Int = 0,
        var markCount: Int = 0

) : BaseBean() {
    fun getTotalCount(): Int {
        // Excludes followCount: 2 comments, 5 follows, 3 likes and 1 mark give 6.
        return commentCount + likeCount + markCount
    }
}
