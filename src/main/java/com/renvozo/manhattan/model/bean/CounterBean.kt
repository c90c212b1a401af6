/*
 * Holds four mutable Long counts: like, dislike, mark and view. Each starts at zero.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class CounterBean(
    var likeCount: Long = 0L,
    var dislikeCount: Long = 0L,
    var markCount: Long = 0L,
    var viewCount: Long = 0L
) : BaseBean()
