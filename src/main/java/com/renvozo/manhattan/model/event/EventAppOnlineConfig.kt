/*
 * Event carrying only an integer status, with no default value given.
 */
package com.renvozo.manhattan.model.event

data class EventAppOnlineConfig(val status: Int)
