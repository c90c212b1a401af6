/*
 * Holds one hot word with its id, count and hotTime, all nullable.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class HotWordsBean(val id: Long? = null,
                        val count: Long? = null,
                        val hotTime: Long? = null,
                        val word: String? = null) : BaseBean()
