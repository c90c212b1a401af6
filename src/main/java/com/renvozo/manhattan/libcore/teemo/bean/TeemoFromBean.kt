package com.renvozo.manhattan.libcore.teemo.bean

import java.io.Serializable

/**
 * 来源track公共参数
 *
 * @param from 来源
 * @param fromId 对应来源id
 */
data class TeemoFromBean(
    var from: String? = null,
    var fromId: String? = null,
    var feedPosition: Int = 0,
): Serializable
