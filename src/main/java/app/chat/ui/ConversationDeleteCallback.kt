/*
 * Relays an IM SDK conversation-deletion result: an error posts the SDK description through
 * GroupViewModel, while success posts a fixed message and then broadcasts EventConversationDelete
 * with the conversation id on the default EventBus.
 */
package app.chat.ui

import com.renvozo.groupdating.model.event.EventConversationDelete
import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.tencent.imsdk.v2.V2TIMCallback
import org.greenrobot.eventbus.EventBus

class ConversationDeleteCallback(
    private val viewModel: GroupViewModel,
    private val conversationId: String
) : V2TIMCallback {
    override fun onError(code: Int, desc: String) {
        viewModel.postMessage(error = desc)
    }

    override fun onSuccess() {
        viewModel.postMessage(success = "退出成功")
        EventBus.getDefault().post(EventConversationDelete(conversationId))
    }
}
