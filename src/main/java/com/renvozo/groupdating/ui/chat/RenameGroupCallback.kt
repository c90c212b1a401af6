/*
 * Renames a group from the confirmed dialog text. It sends a V2TIMGroupInfo carrying only the
 * group id and new name, and reports the result through GroupOperationCallback on the shared view
 * model.
 */
package com.renvozo.groupdating.ui.chat

import app.chat.ui.GroupOperationCallback
import app.dialog.listener.ConfirmCallback
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager

class RenameGroupCallback(private val activity: GroupInfoActivity, private val info: V2TIMGroupInfo) : ConfirmCallback {
    override fun onConfirm(content: String?) {

        // A null text is ignored; an empty string is not filtered here.
        content?.let { newName ->
            activity.groupViewModel.apply {
                val groupId = info.groupID
                ensureLoggedIn()
                val groupInfo = V2TIMGroupInfo().also {
                    it.groupID = groupId
                    it.groupName = newName
                }

                val groupMgr = V2TIMManager.getGroupManager()
                groupMgr.setGroupInfo(groupInfo, GroupOperationCallback(this, groupId))
            }
        }
    }
}
