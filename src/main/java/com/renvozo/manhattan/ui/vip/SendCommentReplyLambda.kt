/*
 * Sends a reply under an existing comment and, on success, publishes the new sub-comment paired
 * with its parent comment id. The request is built from the constructor values and UserManager and
 * runs on the caller's dispatcher. Result handling runs on Main, where it sets LiveData and
 * reports analytics. Unlike the top-level comment path, building the request does not read
 * viewModel.conversation. That value is used only for the analytics report.
 */
package com.renvozo.manhattan.ui.vip

import android.text.TextUtils
import android.util.Pair
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.CommentSubBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.params.PostCommentReplyParams
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.utils.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendCommentReplyLambda(
    private val viewModel: ZitiaoDetailsViewModel,
    private val conversationId: Long,
    private val commentParentId: Long,
    private val repliedUser: UserBean,
    private val body: String,
    private val positionId: String?
) {
    suspend fun invokeSuspend() {
        val params = PostCommentReplyParams()
        params.contentId = conversationId
        params.idParentComment = commentParentId
        // When users reply to their own comment, repliedUid is left unset.
        if (repliedUser.uid != UserManager.uid) {
            params.repliedUid = repliedUser.uid
        }
        params.uid = UserManager.uid
        params.body = body
        val result = viewModel.zitiaoRepository.requestReplyComment(params)
        withContext(Dispatchers.Main) {
            when (result) {
                is CommonResult.Success -> {
                    // A null or empty id in a success result means nothing is published and
                    // nothing is reported.
                    if (!TextUtils.isEmpty(result.data.value)) {
                        CommentSubBean().run {
                            id = result.data.value!!.toLong()
                            createTime = System.currentTimeMillis()
                            // The author is the current signed-in user, while repliedUser is the
                            // person being answered, even when both are the same user.
                            createUser = UserManager.currentUser()
                            this.repliedUser = this@SendCommentReplyLambda.repliedUser
                            this.body = this@SendCommentReplyLambda.body
                            // Pairing the reply with commentParentId lets observers attach it
                            // under the right parent comment.
                            viewModel.commentSubLiveData.value = Pair(commentParentId, this)
                        }
                        // This report uses type "3", leaves the third argument null and passes the
                        // reply text as the seventh argument.
                        viewModel.teemoFrom?.let {
                            viewModel.conversation?.let {conversation->
                                Analytics.reportComment(
                                    "1",
                                    conversation.id.toString(),
                                    null,
                                    it.from,
                                    it.fromId,
                                    "3",
                                    body,
                                    conversation.k2Str,
                                    positionId,
                                    viewModel.conversation?.publisher?.uid.toString()
                                )
                            }
                        }
                    }
                }
                is CommonResult.Error -> {
                    // The error message is posted as is and may be null.
                    viewModel.messageLiveData.postValue(result.exception.message)
                }
            }
        }
    }
}
