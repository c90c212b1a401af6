/*
 * Pairs a user's id with a list of cover image URLs.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class UserCoversBean (
    val uid: Long = 0L,
    val urls: List<String>
) : BaseBean()
