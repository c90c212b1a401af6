package com.renvozo.manhattan.libcore.base.data

/**
 * Holds a single string value, which may be null.
 */
data class CommonValueBean (
    val value: String?
)
