/*
 * Click handler that opens a text input dialog for the group name and hands the entered text to
 * RenameGroupCallback.
 */
package com.renvozo.groupdating.ui.chat

import android.widget.TextView
import com.renvozo.groupdating.widget.dialog.CommonInputDialog
import com.tencent.imsdk.v2.V2TIMGroupInfo

class RenameGroupAction(private val activity: GroupInfoActivity, private val info: V2TIMGroupInfo) :
    (TextView) -> Unit {
    override fun invoke(it: TextView) {

        val dialog =
            CommonInputDialog.create("输入群聊名称", 30, true)

        dialog.listener = RenameGroupCallback(activity, info)
        dialog.show(activity.supportFragmentManager, "")
    }

}
