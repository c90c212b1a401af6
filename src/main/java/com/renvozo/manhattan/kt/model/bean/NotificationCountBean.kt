/*
 * Keeps four mutable counts, one per notification kind, and exposes their sum.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

data class NotificationCountBean(var commentCount: Int,
                                 var followCount: Int,
                                 var likeCount: Int,
                                 var rewriteCount: Int) : BaseModel() {
    /**
     * Recomputed on every read, so later changes to the counts show up; for example, counts 2, 1,
     * 0 and 3 give 6.
     */
    public val totalCount: Int
        get() = commentCount + followCount + likeCount + rewriteCount
}
