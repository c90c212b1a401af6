/*
 * Mutable Serializable record of two optional strings and a zero-default integer.
 */
package com.renvozo.groupdating.libcore.teemo.bean

import java.io.Serializable

data class TeemoFromBean(
    var from: String? = null,
    var fromId: String? = null,
    var feedPosition: Int = 0
) : Serializable
