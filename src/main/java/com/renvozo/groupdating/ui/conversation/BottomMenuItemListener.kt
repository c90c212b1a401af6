/*
 * Handles the two options of the long-press menu on a conversation row. Option 0 asks for
 * confirmation and then clears the pressed conversation through ClearConfirmListener. Option 1
 * shows a tip saying the group chat was submitted for review. Any other position does nothing.
 */
package com.renvozo.groupdating.ui.conversation

import com.renvozo.groupdating.R
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import com.renvozo.groupdating.widget.dialog.CommonTipDialog
import com.blankj.utilcode.util.StringUtils

class BottomMenuItemListener(
    private val fragment: ConversationListFragment, private val itemIndex: Int
) : CommonBottomDialog.OnItemClickListener2 {
    // Made at the long press, so removing clears the conversation that was pressed.
    private val callback = ClearConfirmListener(fragment, itemIndex)

    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                val confirmText = StringUtils.getString(R.string.base_cancel)
                val dialog = CommonCenterDialog.create("提示", "确认移除此对话消息？", "确认移除", confirmText)
                dialog.listener = callback
                dialog.show(fragment.childFragmentManager, "")
            }
            1 -> {

                val confirmText = StringUtils.getString(R.string.base_confirm)
                // No request is made here; showing this dialog is the whole action of option 1.
                val dialog = CommonTipDialog.create("提示", "已将此群聊信息提交至审核，我们会尽快处理。", null, confirmText)
                dialog.show(fragment.childFragmentManager, "")
            }
        }
    }
}
