/*
 * Holds three flags for liked, disliked and marked, each defaulting to false.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class BehaviorBean(
    var liked: Boolean = false,
    var disliked: Boolean = false,
    var marked: Boolean = false
) : BaseBean()
