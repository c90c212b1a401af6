/*
 * Sends a new comment on the view model's current conversation, optionally attached to one of its
 * messages, and then publishes the outcome on the main thread. The request runs on whatever
 * dispatcher calls invokeSuspend, and only the result handling switches to Main. A success that
 * carries an id becomes a CommentBean in selectedCommentLiveData, the comment count is updated and
 * an analytics event is reported. An error posts its message to messageLiveData.
 * viewModel.conversation must be set before the call.
 */
package com.renvozo.manhattan.ui.vip

import android.text.TextUtils
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.CommentBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.params.PostCommentParams
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.utils.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendCommentLambda(
    private val user: UserBean,
    private val viewModel: ZitiaoDetailsViewModel,
    private val messageId: Long?,
    private val body: String,
    private val positionId: String
) {

    suspend fun invokeSuspend() {
        val params = PostCommentParams()
        // A null conversation throws here, before any request is sent.
        params.idConversation = viewModel.conversation!!.id
        params.idMessage = messageId
        params.uid = UserManager.uid
        params.body = body
        params.gender = user.gender
        val result = viewModel.zitiaoRepository.requestSendComment(params)
        withContext(Dispatchers.Main) {
            when (result) {
                is CommonResult.Success -> {
                    // A success with a null or empty id is ignored: no bean is published, no count
                    // is updated and nothing is reported.
                    if (!TextUtils.isEmpty(result.data.value)) {
                        CommentBean().run {
                            // The returned string is parsed as the new comment id, so a
                            // non-numeric value throws NumberFormatException.
                            id = result.data.value!!.toLong()
                            body = this@SendCommentLambda.body
                            this.user = this@SendCommentLambda.user
                            // The creation time comes from the device clock, not from the server
                            // response.
                            createTime = System.currentTimeMillis()
                            if (messageId != null) {
                                // This links the comment to the message with the same id. If
                                // several messages match, the last one wins. If none match,
                                // messageDto stays unset.
                                for (message in viewModel.conversation!!.messageList) {
                                    if (message.id == messageId) {
                                        messageDto = message
                                    }
                                }
                            }
                            viewModel.selectedCommentLiveData.value = this
                        }
                        viewModel.updateCommentCount(true)

                        // The event is reported only when both teemoFrom and conversation are
                        // non-null. The type argument is "1" for a plain comment and "2" when
                        // messageId is given.
                        viewModel.teemoFrom?.let {
                            viewModel.conversation?.let { conversation ->
                                Analytics.reportComment(
                                    "1",
                                    conversation.id.toString(),
                                    body,
                                    it.from,
                                    it.fromId,
                                    if (messageId == null) "1" else "2",
                                    null,
                                    conversation.k2Str,
                                    positionId,
                                    viewModel.conversation?.publisher?.uid.toString()
                                )
                            }
                        }
                    }
                }
                is CommonResult.Error -> {
                    // Only the exception message is forwarded, so a failure with no message posts
                    // null.
                    viewModel.messageLiveData.postValue(result.exception.message)
                }
            }
        }
    }
}
