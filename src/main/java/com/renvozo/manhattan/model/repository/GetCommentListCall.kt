/*
 * Fetches one page of comments for a conversation: the cursor and countSubPreview may both be
 * null, and they go unchanged with count to requestCommentList, whose list result is returned.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.CommentBean

class GetCommentListCall(private val repository: ZitiaoRepository,private val id_conversation: Long,private val cursor: String?,private val count: Int,private val countSubPreview: Int?) {
    suspend operator fun invoke(): CommonResult<GeneralListBean<CommentBean>> {
        return repository.requestCommentList(id_conversation,cursor,count,countSubPreview)
    }

}
