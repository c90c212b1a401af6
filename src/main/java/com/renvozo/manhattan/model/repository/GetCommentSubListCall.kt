/*
 * Requests a page of sub-comments under one comment; unlike the comment list, its cursor and count
 * are nullable Longs, and both go to requestCommentSubList without defaults.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.CommentSubBean

class GetCommentSubListCall(private val repository: ZitiaoRepository,private val id_comment: Long,private val cursor: Long?,private val count: Long?) {
    suspend operator fun invoke(): CommonResult<GeneralListBean<CommentSubBean>> {
        return repository.requestCommentSubList(id_comment,cursor,count)
    }

}
