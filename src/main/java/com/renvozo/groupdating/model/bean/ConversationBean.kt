/*
 * Pairs an IM SDK conversation with its group member list and derives the members' avatar URLs
 * from it. The public clone delegates to BaseBean.
 */
package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo

data class ConversationBean(
    var conversation: V2TIMConversation? = null,
    var userList: List<V2TIMGroupMemberFullInfo>? = null,
) : BaseBean() {
    /**
     * Returns null when userList is null and an empty list when it has no members. Otherwise it
     * holds one faceUrl per member in list order, with duplicates kept.
     */
    fun avatarList(): MutableList<String>? {
        userList ?: return null
        val list = ArrayList<String>()
        for (info in userList!!) {
            list.add(info.faceUrl)
        }
        return list
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
