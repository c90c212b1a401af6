/*
 * Has the same index and total shape as the file progress class, but it is a separate type.
 */
package com.renvozo.manhattan.kt.event

data class EventScanningProgressGallery(
        val index: Int = 0,
        val total: Int = 0
)
