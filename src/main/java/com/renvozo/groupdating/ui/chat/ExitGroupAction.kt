/*
 * Click handler that shows a confirm dialog for leaving a group and hands the confirmation to
 * ExitGroupCallback with the same activity and group info.
 */
package com.renvozo.groupdating.ui.chat

import android.widget.TextView
import com.renvozo.groupdating.R
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.blankj.utilcode.util.StringUtils

class ExitGroupAction(private val activity: GroupInfoActivity, private val info: V2TIMGroupInfo) :
    (TextView) -> Unit {
    override fun invoke(it: TextView) {
        val cancelText = StringUtils.getString(R.string.base_cancel)
        val dialog =
            CommonCenterDialog.create(
                "确认退出群聊？",
                "其他人还会继续在群聊中，且你无法再重新加入群聊。",
                "退出群聊",
                cancelText
            )

        // The quit happens only if the dialog reports confirmation to this listener.
        dialog.listener = ExitGroupCallback(activity, info)
        dialog.show(activity.supportFragmentManager, "")
    }
}
