package com.renvozo.manhattan.libcore.teemo.bean

import java.io.Serializable

/**
 * Desc 个人中心曝光
 */
data class TeemoProfileEnterBean(
    var contentId: String? = null,
    var from: String? = null,
    var fromId: String? = null,
    // 来源item_id
    var itemInfo: String? = null,
    var positionId: String? = null,
) : Serializable {
}
