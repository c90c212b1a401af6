/*
 * Likes a sub-comment: three ids locate it and the disliked and liked flags follow, all handed by
 * position to requestLikeCommentSub; each invoke() makes a new repository call.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class LikeCommentSubCall(private val repository: ZitiaoRepository,private val id_conversation: Long,private val id_comment: Long,private val id_sub_comment: Long,private val disliked: Boolean,private val liked: Boolean) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestLikeCommentSub(id_conversation,id_comment,id_sub_comment,disliked,liked)
    }

}
