/*
 * Carries a birthday as a Long value, which is zero when none is given.
 */
package com.renvozo.manhattan.kt.event

data class EventProflieBirthdayUpdate(
        val birthday: Long = 0
)
