/*
 * Wraps one delete-comment request: the ids captured at construction go unchanged to
 * ZitiaoRepository.requestDeleteComment each time the suspending invoke() runs.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class DeleteCommentCall(private val repository: ZitiaoRepository,private val id_conversation: Long,private val id_comment: Long) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestDeleteComment(id_conversation,id_comment)
    }

}
