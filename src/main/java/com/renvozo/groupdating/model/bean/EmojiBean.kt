package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * Describes one emoji picture with its id, name, URL and use count, plus client-side fields for
 * selection and last use.
 */
data class EmojiBean(
    val id: Long?,
    val picName: String?,
    val picUrl: String,
    val useCount: Int?,
) : BaseBean() {
    /**
     * Because these three fields are declared in the body, equals, hashCode, toString and copy
     * ignore them, and copy resets them to 0, false and 0.
     */
    var addIconResId: Int = 0

    var isSelect = false

    var useTime: Long = 0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
