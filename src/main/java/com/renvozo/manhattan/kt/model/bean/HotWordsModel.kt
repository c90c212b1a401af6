/*
 * Holds one hot-word entry; every field defaults to null, so any of them may be absent after
 * construction.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

data class HotWordsModel(val id: Long? = null,
                         val count: Long? = null,
                         val hotTime: Long? = null,
                         val word: String? = null) : BaseModel()
