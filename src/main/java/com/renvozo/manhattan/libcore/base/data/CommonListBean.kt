package com.renvozo.manhattan.libcore.base.data

/**
 * One page of items plus the cursor for the next request; nextCursor may be null. total is the
 * optional count of all items, when the server sends it.
 */
data class CommonListBean<T> (
    val items: List<T>,
    val nextCursor: String?,
    val total: Long? = null
) {
    /** A null cursor or an empty page ends paging. */
    val isListEnd: Boolean
        get() = items.isNullOrEmpty() || nextCursor == null
}
