package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Holds the outcome of creating a group: chat info, a picture URL list and a match result, all
 * nullable. The public clone delegates to BaseBean.
 */
data class CreateGroupResultBean(
    var chatInfo: ChatInfo? = null,
    var picList: ArrayList<String>? = null,
    var matchResultBean: MatchResultBean? = null,
) : BaseBean() {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
