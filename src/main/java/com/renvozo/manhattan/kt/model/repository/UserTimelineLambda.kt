/*
 * Stores the arguments for one user-timeline page request in a suspend function object, so each
 * invoke sends the same visit_uid, cursor and count to the repository.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class UserTimelineLambda(val repository: ZitiaoRepository, val visit_uid: Long, val cursor: String?, val count: Int) : suspend () -> CommonResult<CommonListBean<ConversationModel>> {


    override suspend fun invoke(): CommonResult<CommonListBean<ConversationModel>> {
        return repository.requestUserTimeline(visit_uid,cursor,count)
    }

}
