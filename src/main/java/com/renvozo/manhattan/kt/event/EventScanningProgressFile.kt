/*
 * Holds an index and a total as Ints, both defaulting to zero.
 */
package com.renvozo.manhattan.kt.event

data class EventScanningProgressFile(
        val index: Int = 0,
        val total: Int = 0
)
