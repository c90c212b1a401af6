/*
 * Carries one page of conversation search results, its next-page cursor and a list of words.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ConversationListSearchBean(
    val items: List<ConversationBean>? = null,
    val nextCursor: String? = null,
    val words: List<String>? = null
) : BaseBean() {
    /**
     * True if items is null or empty, or if nextCursor is null.
     */
    fun isListEnd(): Boolean =
        items.isNullOrEmpty() || nextCursor == null
}
