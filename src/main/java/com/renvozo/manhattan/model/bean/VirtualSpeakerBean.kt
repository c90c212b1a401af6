/*
 * Pairs an optional type name and numeric id with a list of speakers.
 */
package com.renvozo.manhattan.model.bean

data class VirtualSpeakerBean(
    val id: Long = 0,
    val list: List<SpeakerBean>,
    val typeName: String?
)
