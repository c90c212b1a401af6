/*
 * Holds one screenshot record as a mutable data class: its image url and pixel height and width,
 * its order within a conversation, and the ids and times of its creation and last update.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ScreenshotBean(
        var createTime: String? = null,
        var createUid: Long = 0,
        var id: String? = null,
        var idConversationFk: String? = null,
        var orderInConversation: Int = 0,
        var updateTime: String? = null,
        var updateUid: Long = 0,
        var url: String? = null,
        /**
         * 高
         */
        var height: Int = 0,
        /**
         * 宽
         */
        var width: Int = 0
) : BaseBean()
