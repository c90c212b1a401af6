/*
 * Carries one video's rotation, duration, dimensions, file path and cover path as mutable fields.
 */
package com.renvozo.groupdating.utils

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * videoWidth 宽
 * videoHeight 高
 */
data class VideoMetaInfo(
        var videoRotation: Int,
        var videoDuration: Long,
        var videoWidth: Int,
        var videoHeight: Int,
        var videoFilePath: String?,
        var videoCoverFilePath: String?
) : BaseBean() {

    /**
     * Widens clone to public, delegating to the superclass's copy.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
