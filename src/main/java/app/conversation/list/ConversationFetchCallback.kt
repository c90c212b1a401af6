/*
 * Receives one conversation from the IM SDK and publishes it, wrapped in a ConversationBean, to
 * the view model's conversation LiveData.
 */
package app.conversation.list

import com.renvozo.groupdating.model.bean.ConversationBean
import com.renvozo.groupdating.ui.conversation.ConversationViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMValueCallback

class ConversationFetchCallback(private val viewModel: ConversationViewModel): V2TIMValueCallback<V2TIMConversation>  {
    override fun onSuccess(data: V2TIMConversation) {
        // LiveData's value setter needs the main thread, so the SDK must deliver this callback
        // there.
        viewModel.conversationLiveData.value = ConversationBean(data)
    }

    override fun onError(code: Int, desc: String?) {

    }
}
