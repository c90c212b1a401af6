package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * @property cid           long     类型ID
 * @property name          String   类型名
 */
data class MusicCategoryBean(
    val cid: Long,
    val name: String
) : BaseBean()
