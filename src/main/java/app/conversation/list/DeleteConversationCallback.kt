/*
 * Handles the result of deleting one conversation. Failure passes the SDK's description to the
 * view model as an error. Success first posts EventConversationDelete on EventBus, then sends a
 * fixed success text.
 */
package app.conversation.list

import com.renvozo.groupdating.model.event.EventConversationDelete
import com.renvozo.groupdating.ui.conversation.ConversationViewModel
import com.tencent.imsdk.v2.V2TIMCallback
import org.greenrobot.eventbus.EventBus

class DeleteConversationCallback(private val viewModel: ConversationViewModel,private val conversationId: String): V2TIMCallback {
    override fun onError(code: Int, desc: String) {
        viewModel.updateMessageEvent(errorMessage = desc)
    }

    override fun onSuccess() {
        EventBus.getDefault().post(EventConversationDelete(conversationId))
        viewModel.updateMessageEvent(
            data = "删除成功"
        )
    }
}
