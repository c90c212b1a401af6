package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 消息本地扩展信息
 *
 * @property segmentIndex 文本断句当前索引
 * @property segmentDes 文本断句当前段落文本描述
 * @property segmentShowImage 文本断句当前段落是否可展示图片
 * @property hasImage 是否存在图片
 * @property imageUrl 图片地址
 * @property imageWidth 图片宽
 * @property imageHeight 图片高
 * @property videoUrl 视频地址
 * @property videoWidth 视频宽
 * @property videoHeight 视频高
 * @property voiceHasPlayed 语音是否播放过
 * @property localVideoPath 本地视频路径
 * @property localImagePath 本地图片路径
 */
data class MessageLocalExtBean(
    var segmentIndex: Int = 0,
    var segmentDes: String? = null,
    var segmentShowImage: Boolean = false,
    var hasImage: Boolean = false,

    var imageUrl: String? = null,
    var imageWidth: Int = 0,
    var imageHeight: Int = 0,

    var videoUrl: String? = null,
    var videoWidth: Int = 0,
    var videoHeight: Int = 0,

    var voiceHasPlayed: Boolean = false,

    var localVideoPath: String? = null,
    var localImagePath: String? = null,
) : BaseBean()
