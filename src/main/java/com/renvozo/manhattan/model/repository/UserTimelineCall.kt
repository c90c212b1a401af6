/*
 * Loads a page of conversations for the visited user: visit_uid, an optional cursor and a count
 * are forwarded to requestUserTimeline, which returns a list of ConversationBean.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.ConversationBean

class UserTimelineCall(private val repository: ZitiaoRepository,private val visit_uid: Long,private val cursor: String?,private val count: Int) {
    suspend operator fun invoke(): CommonResult<GeneralListBean<ConversationBean>> {
        return repository.requestUserTimeline(visit_uid,cursor,count)
    }

}
