package com.renvozo.manhattan.ui.vip

import com.blankj.utilcode.util.SPUtils

/** The follow reminder is shown before a follow until the user ticks "don't remind again" in it. */
object FollowHelper {

    const val SP_FOLLOW_REMIND_HIDDEN = "sp_follow_remind_hidden"

    fun needShowFollowRemind() = !SPUtils.getInstance().getBoolean(SP_FOLLOW_REMIND_HIDDEN, false)
}
