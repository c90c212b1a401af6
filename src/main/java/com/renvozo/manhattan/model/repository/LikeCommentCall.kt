/*
 * Sends a like for a comment, forwarding the conversation id, the comment id, and then the
 * disliked and liked flags in that order to requestLikeComment on every invoke().
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class LikeCommentCall(private val repository: ZitiaoRepository,private val id_conversation: Long,private val id_comment: Long,private val disliked: Boolean,private val liked: Boolean) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestLikeComment(id_conversation,id_comment,disliked,liked)
    }

}
