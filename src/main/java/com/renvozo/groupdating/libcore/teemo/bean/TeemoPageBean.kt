/*
 * Immutable pair of a required pageId and a nullable sub; not Serializable.
 */
package com.renvozo.groupdating.libcore.teemo.bean

data class TeemoPageBean(
        val pageId: String,
        val sub: String?
)
