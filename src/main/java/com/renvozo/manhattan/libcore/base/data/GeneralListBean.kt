package com.renvozo.manhattan.libcore.base.data

/**
 * One page of a list answer: the items plus the cursor of the next page, null on the last page.
 */
data class GeneralListBean<T>(
    val items: List<T>,
    val nextCursor: String?
) {
    /** A null cursor or an empty page ends paging. */
    val isListEnd: Boolean
        get() = items.isNullOrEmpty() || nextCursor == null
}
