/*
 * Carries an optional avatar string, which is null when none is supplied.
 */
package com.renvozo.manhattan.kt.event

data class EventProflieAvatarUpdate(
        val avatar: String? = null
)
