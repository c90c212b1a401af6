/*
 * Posts a reply built as PostCommentReplyParams; the params may be null and are handed unchanged
 * to requestReplyComment, with no check made here.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.params.PostCommentReplyParams

class ReplyCommentCall(private val repository: ZitiaoRepository,private val comment: PostCommentReplyParams?) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestReplyComment(comment)
    }

}
