/*
 * Mutable Serializable record; three integer counts start at zero and isInteracted at false.
 */
package com.renvozo.groupdating.libcore.teemo.bean

import java.io.Serializable

data class TeemoVipOperateBean(
        var sentenceNum: Int = 0,
        var chatCharNum: Int = 0,
        var summaryCharNum: Int = 0,
        var isInteracted: Boolean = false
) : Serializable
