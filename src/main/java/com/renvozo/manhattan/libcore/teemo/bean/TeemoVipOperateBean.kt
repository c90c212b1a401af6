/*
 * Serializable counters for one VIP chat interaction, with tool and work fields set after
 * construction.
 */
package com.renvozo.manhattan.libcore.teemo.bean

import java.io.Serializable

data class TeemoVipOperateBean(
    var sentenceNum: Int = 0,   //交互句子数
    var chatCharNum: Int = 0,  // 消耗文字数目
    var summaryCharNum: Int = 0, //消耗总字数
    var isInteracted: Boolean = false  //是否发生交互
) : Serializable {
    /**
     * Body properties are left out of the data class's equals, hashCode, toString and copy.
     */
    var toolId: String? = null
    var toolName: String? = null
    var messageCount: Int = 0
    var workId: Long = 0
}
