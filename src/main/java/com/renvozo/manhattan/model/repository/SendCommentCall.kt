/*
 * Posts a new top-level comment by passing the nullable PostCommentParams straight to
 * requestSendComment and returning its CommonResult<GeneralValueBean>.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.params.PostCommentParams

class SendCommentCall(private val repository: ZitiaoRepository,private val comment: PostCommentParams?) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestSendComment(comment)
    }

}
