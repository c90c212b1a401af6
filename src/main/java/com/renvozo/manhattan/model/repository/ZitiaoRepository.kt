/*
 * Turns each comment, like, delete, timeline and detail operation into a Retrofit call on
 * RetrofitClient.service and returns the outcome as a CommonResult. Every method follows the same
 * two steps. It awaits the service method with its arguments unchanged and in the same order. It
 * then passes the raw response to executeResponse, inherited from BaseRepository, which produces
 * the typed result. The class keeps no fields of its own, and each Call wrapper in this package
 * holds a reference to it and forwards to exactly one of its methods. All methods suspend and must
 * run inside a coroutine.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.CommentBean
import com.renvozo.manhattan.model.bean.CommentSubBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.ZitiaoDeleteBean
import com.renvozo.manhattan.model.params.PostCommentParams
import com.renvozo.manhattan.model.params.PostCommentReplyParams

class ZitiaoRepository : BaseRepository() {

    /**
     * Comment pages are cursor based: a null cursor and a null countSubPreview are passed through
     * as they are, since this method applies no default for either.
     */
    suspend fun requestCommentList(id_conversation: Long,cursor: String?,count: Int,countSubPreview: Int?): CommonResult<GeneralListBean<CommentBean>> {
        val response = RetrofitClient.service.getCommentList(id_conversation,cursor,count,countSubPreview)
        return executeResponse(response)
    }

    /**
     * Unlike requestCommentList, the cursor here is a Long and count is nullable; both go to
     * getCommentSubList without defaults.
     */
    suspend fun requestCommentSubList(id_comment: Long,cursor: Long?,count: Long?): CommonResult<GeneralListBean<CommentSubBean>> {
        val response = RetrofitClient.service.getCommentSubList(id_comment,cursor,count)
        return executeResponse(response)
    }

    suspend fun requestDeleteComment(id_conversation: Long,id_comment: Long): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.deleteComment(id_conversation,id_comment)
        return executeResponse(response)
    }

    /**
     * Removing a sub-comment needs its conversation and parent comment ids as well, and they are
     * passed in that order before id_sub_comment.
     */
    suspend fun requestDeleteCommentSub(id_conversation: Long,id_comment: Long,id_sub_comment: Long): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.deleteCommentSub(id_conversation,id_comment,id_sub_comment)
        return executeResponse(response)
    }

    /**
     * Deleting a whole conversation is the only operation here that returns a ZitiaoDeleteBean
     * instead of a GeneralValueBean or a list.
     */
    suspend fun requestDeleteZitiao(conversationId: Long): CommonResult<ZitiaoDeleteBean> {
        val response = RetrofitClient.service.deleteZitiao(conversationId)
        return executeResponse(response)
    }

    suspend fun requestDislikeComment(id_conversation: Long,id_comment: Long,liked: Boolean): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.dislikeComment(id_conversation,id_comment,liked)
        return executeResponse(response)
    }

    /**
     * The booleans are positional: like comes before gender and disliked after it, the reverse of
     * requestLikeConversation, so callers must match this order exactly.
     */
    suspend fun requestDislikeConversation(create_uid: Long,id_conversation: Long,like: Boolean,gender: Long,disliked: Boolean): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.dislikeConversation(create_uid,id_conversation,like,gender,disliked)
        return executeResponse(response)
    }

    suspend fun requestLikeComment(id_conversation: Long,id_comment: Long,disliked: Boolean,liked: Boolean): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.likeComment(id_conversation,id_comment,disliked,liked)
        return executeResponse(response)
    }

    suspend fun requestLikeCommentSub(id_conversation: Long,id_comment: Long,id_sub_comment: Long,disliked: Boolean,liked: Boolean): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.likeCommentSub(id_conversation,id_comment,id_sub_comment,disliked,liked)
        return executeResponse(response)
    }

    suspend fun requestLikeConversation(create_uid: Long,id_conversation: Long,disliked: Boolean,gender: Long,liked: Boolean): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.likeConversation(create_uid,id_conversation,disliked,gender,liked)
        return executeResponse(response)
    }

    suspend fun requestReplyComment(comment: PostCommentReplyParams?): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.replyComment(comment)
        return executeResponse(response)
    }

    suspend fun requestSendComment(comment: PostCommentParams?): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.service.sendComment(comment)
        return executeResponse(response)
    }

    suspend fun requestUserTimeline(visit_uid: Long,cursor: String?,count: Int): CommonResult<GeneralListBean<ConversationBean>> {
        val response = RetrofitClient.service.userTimeline(visit_uid,cursor,count)
        return executeResponse(response)
    }

    /**
     * The payload type is a nullable ConversationBean, so a result may carry no conversation at
     * all.
     */
    suspend fun requestZitiaoDetail(createUid: Long, id: Long): CommonResult<ConversationBean?> {

        val response = RetrofitClient.service.getZitiaoDetail(createUid, id)
        return executeResponse(response)
    }

    suspend fun requestZitiaoViewCountIncrease(conversationId: Long): CommonResult<GeneralValueBean> {
        // The string "1" is sent as the second argument on every call, and conversationId is the
        // only input that varies.
        val response = RetrofitClient.service.zitiaoViewCountIncrease(conversationId,"1")
        return executeResponse(response)
    }
}
