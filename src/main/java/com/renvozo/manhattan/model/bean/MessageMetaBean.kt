package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 消息扩展
 *
 * @property width 宽度
 * @property coverUrl 封面图
 * @property videoUrl 视频
 */
data class MessageMetaBean(
    var note: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var length: Float = 0f,
    var is_sticker: String? = null,
    var is_transfer: Boolean = false,
    var has_received: Boolean = false,
    var sub_title: String? = null,
    var REJECT: Boolean = false,
    var superResolutionUrl: String? = null,
    var coverUrl: String? = null,
    var waterMarkUrl: String? = null,
    var convertUrl: String? = null,
    var voiceUrl: String? = null,
    var videoUrl: String? = null,
) : BaseBean()
