/*
 * Mutable data class describing one video and its cover image; either file path may be null.
 */
package com.renvozo.manhattan.utils

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class VideoMetaInfo(
    var videoRotation: Int,
    var videoDuration: Long,
    var videoWidth: Int,
    var videoHeight: Int,
    var videoFilePath: String?,
    var videoCoverFilePath: String?
) : BaseBean()
