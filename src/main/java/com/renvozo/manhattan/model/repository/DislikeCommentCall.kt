/*
 * Captures a conversation id, a comment id and the liked flag, and each invoke() passes them
 * positionally to requestDislikeComment, so the argument order must stay aligned with the
 * repository.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class DislikeCommentCall(private val repository: ZitiaoRepository,private val id_conversation: Long,private val id_comment: Long,private val liked: Boolean) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestDislikeComment(id_conversation,id_comment,liked)
    }

}
