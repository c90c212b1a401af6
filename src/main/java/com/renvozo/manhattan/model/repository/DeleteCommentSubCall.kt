/*
 * Binds a conversation id, a comment id and a sub-comment id, then on each suspending invoke()
 * passes them in that order to requestDeleteCommentSub.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class DeleteCommentSubCall(private val repository: ZitiaoRepository,private val id_conversation: Long,private val id_comment: Long,private val id_sub_comment: Long) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestDeleteCommentSub(id_conversation,id_comment,id_sub_comment)
    }

}
