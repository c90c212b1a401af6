/*
 * Pairs an IM SDK conversation with an optional full user profile. avatar() returns the profile's
 * face URL whenever a profile is set, and the conversation's face URL otherwise.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMUserFullInfo

data class TIMChatCoversationBean(
        var conversation: V2TIMConversation,
        var user: V2TIMUserFullInfo? = null
) : BaseBean() {

    fun avatar(): String? {
        val user = user
        return if (user != null) user.faceUrl else conversation.faceUrl
    }

}
