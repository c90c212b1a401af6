/*
 * Immutable value pairing a category and mid with a playing flag.
 */
package com.renvozo.manhattan.model.event

data class EventMusicStatusPlay(val category: Long, val mid: String, val playing: Boolean)
