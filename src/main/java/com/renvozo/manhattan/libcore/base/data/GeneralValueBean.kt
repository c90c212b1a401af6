package com.renvozo.manhattan.libcore.base.data

/**
 * A single value answer.
 */
data class GeneralValueBean(
    val value: String?
)
