/*
 * Holds one team's data for a multi-type list, where the list adapter reads itemType to choose a
 * card layout from the companion constants. Cloning is handed to the base class.
 */
package com.renvozo.groupdating.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 队伍信息数据类
 */

data class TeamInfoBean(
        var activite: Long? = null,
        var code: String? = null,
        var genders: String? = null,
        var id: Long? = null,
        var k2Str: String? = null,
        var likeCount: Int = 0,
        var manCount: Int? = null,
        var womanCount: Int? = null,
        var likeUserPicList: MutableList<String> = mutableListOf(),
        var leaderGender: Int? = null,
        var leaderPlace: String? = null,
        var leaderUid: Long? = 0,
        var name: String? = null,
        var places: String? = null,
        var score: Int? = null,
        var teamId: Long? = 0,
        var uids: String? = null,
        var userList: MutableList<UserBean>? = null,
        var desc: String? = null,
        var didHi: Boolean = false,
        val activityVO: HangoutBean? = null
) : MultiItemEntity, BaseBean() {

    companion object {
        const val TEAM_CARD = 0    // 显示 已经有队伍的卡片

        const val TEAM_EMPTY = 1               // 显示 空队伍的卡片（加入一个队伍）
        const val TEAM_PREVIEW_MODE_EMPTY = 2   // 显示 预览时候的空的队伍卡片
    }

    /**
     * Defaults to 0, which equals TEAM_CARD, so a bean shows as a filled team card unless set to
     * TEAM_EMPTY or TEAM_PREVIEW_MODE_EMPTY.
     */
    override var itemType: Int = 0

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        // Delegates to BaseBean's clone, so whether userList and likeUserPicList are shared with
        // the copy depends on BaseBean.
        return super.clone()
    }
}
