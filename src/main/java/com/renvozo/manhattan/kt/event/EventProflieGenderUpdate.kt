/*
 * Carries a gender as a Long value, defaulting to zero when omitted.
 */
package com.renvozo.manhattan.kt.event

data class EventProflieGenderUpdate(
        val gender: Long = 0
)
