/*
 * Carries an optional des string, which is null when constructed without an argument.
 */
package com.renvozo.manhattan.kt.event

data class EventProfileDesUpdate(
        val des: String? = null
)
