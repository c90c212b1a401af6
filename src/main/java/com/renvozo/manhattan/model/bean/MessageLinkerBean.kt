/*
 * Carries the link card fields that MessageBean.getMessageLinkerBean reads from a message body's
 * JSON.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class MessageLinkerBean(
    var title:String? = null,
    var content:String? = null,
    var url:String? = null,
    var cover:String? = null,
    var logo:String? = null,
    var source:String? = null
) : BaseBean()
