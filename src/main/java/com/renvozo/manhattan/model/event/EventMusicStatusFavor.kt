/*
 * Event carrying a category, a string mid and a favor flag, all required.
 */
package com.renvozo.manhattan.model.event

data class EventMusicStatusFavor(
    val category: Long,
    val mid: String,
    val favor: Boolean
)
