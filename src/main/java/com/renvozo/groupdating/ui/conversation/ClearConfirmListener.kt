package com.renvozo.groupdating.ui.conversation

import app.dialog.listener.ConfirmCallback

/**
 * 移除对话确认回调
 *
 */
class ClearConfirmListener(
    private val fragment: ConversationListFragment,
    private val itemIndex: Int
) :
    ConfirmCallback {

    private val restItem = fragment.adapter.data.getOrNull(itemIndex)

    /**
     * Clearing uses the group ID of the conversation that was at itemIndex when this callback was
     * created; nothing happens when that item has no conversation.
     */
    override fun onConfirm(inputValue: String?) {
        val conversation = restItem?.conversation
        conversation?.let {
            val viewModel = fragment.viewModel
            viewModel.clearConversation(it.groupID)
        }
    }
}
