package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * @property id             int64    音乐ID
 * @property mid            string   音乐mid
 * @property name           string   音乐名称
 * @property singer         string   歌手
 * @property coverPic       string   封面地址
 * @property url            string   播放地址
 * @property favor          bool     是否收藏
 */
data class MusicBean(
        val id: Long,
        val mid: String,
        val name: String? = null,
        val singer: String? = null,
        val coverPic: String? = null,
        var url: String? = null
) : BaseBean() {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore favor and
     * both UI flags.
     */
    var favor: Boolean = false

    var uiStatusPlaying: Boolean = false
    var uiStatusSelected: Boolean = false

}
