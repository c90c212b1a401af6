/*
 * Carries an optional id string, which is null by default.
 */
package com.renvozo.manhattan.kt.event

data class EventPublishSuccess(
        val id: String? = null
)
