/*
 * Leaves a group after confirmation, using the member list held by the shared group view model. A
 * sole member quits at once; otherwise the user's role decides between handing ownership on first
 * or quitting directly.
 */
package com.renvozo.groupdating.ui.chat

import android.text.TextUtils
import app.chat.ui.GroupRefreshCallback
import app.download.permission.UserInfo
import app.dialog.listener.ConfirmCallback
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.blankj.utilcode.util.CollectionUtils

class ExitGroupCallback(private val activity: GroupInfoActivity, private val info: V2TIMGroupInfo) : ConfirmCallback {
    override fun onConfirm(content: String?) {
        activity.groupViewModel.apply {
            val groupId = info.groupID
            ensureLoggedIn()
            // With no member list loaded, confirming does nothing.
            if (CollectionUtils.isEmpty(members)) {
                return
            }

            // 群里只有一个人时，不需要转移群主，直接退出
            if (members.size == 1) {
                quitGroup2(groupId)
                return
            }

            var role = 0
            var newOwner: String? = null
            // newOwner ends as the member listed just before the current user: for [A, me, C] it
            // is A. If the user is first, it stays null. If the user is absent, role stays 0 and
            // the plain quit runs.
            for (member in members) {
                if (member.userID.equals(UserInfo.getUserIdStr())) {
                    role = member.role
                    break
                }

                newOwner = member.userID
            }

            // 没有取到候选成员时，取最后一个群成员作为新群主
            if (TextUtils.isEmpty(newOwner)) {
                // For [me, B, C] this picks C.
                newOwner = members[members.size - 1].userID
            }

            if (role == 400) {
                // I am the owner, transfer before quit.
                V2TIMManager.getGroupManager().transferGroupOwner(groupId, newOwner, GroupRefreshCallback(this, groupId))
            } else {
                quitGroup2(groupId)
            }
        }
    }

}
