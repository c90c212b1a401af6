/*
 * Holds emoji data passed to the constructor. isSelect, useTime and addIconResId are declared in
 * the body, so the generated equals, hashCode and copy ignore them.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class EmojiBean(
    val id: Long?,
    val picName: String?,
    val picUrl: String,
    val useCount: Int?
) : BaseBean() {
    var isSelect: Boolean = false
    var useTime: Long = 0
    var addIconResId: Int = 0
}
