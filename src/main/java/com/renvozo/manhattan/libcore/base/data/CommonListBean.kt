package com.renvozo.manhattan.libcore.base.data

/**
 * One page of items plus the cursor for the next request; nextCursor may be null.
 */
data class CommonListBean<T> (
    val items: List<T>,
    val nextCursor: String?
)
