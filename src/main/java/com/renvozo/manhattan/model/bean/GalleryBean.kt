package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * Each default list is a new mutable list, exposed as MutableList.
 */
data class GalleryBean(
    var photoList: MutableList<String> = listOf<String>().toMutableList(),
    var photoDetectedIsChatList: MutableList<String> = listOf<String>().toMutableList(),
    var dataYMDStr: String? = null,
    var dataYMDHMSStr: String? = null,
    var time: Long = 0L,
    var cover: String? = null
) : BaseBean()
