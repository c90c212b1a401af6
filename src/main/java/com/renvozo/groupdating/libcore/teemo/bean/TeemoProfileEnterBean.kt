/*
 * Mutable Serializable record of five nullable strings; all default to null, allowing no-argument
 * construction.
 */
package com.renvozo.groupdating.libcore.teemo.bean

import java.io.Serializable

data class TeemoProfileEnterBean(
    var contentId: String? = null,
    var from: String? = null,
    var fromId: String? = null,
    var itemInfo: String? = null,
    var positionId: String? = null
) : Serializable
