/*
 * Immutable value pairing a category and mid with a select flag.
 */
package com.renvozo.manhattan.model.event

data class EventMusicStatusSelect(
    val category: Long,
    val mid: String,
    val select: Boolean
)
