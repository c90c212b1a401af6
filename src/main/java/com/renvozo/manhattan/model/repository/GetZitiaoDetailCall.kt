/*
 * Loads one conversation's detail by creator uid and id through requestZitiaoDetail; the result
 * type allows a null ConversationBean, so callers must handle that case.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean

class GetZitiaoDetailCall(
    private val repository: ZitiaoRepository,
    private val createUid: Long, private val id: Long
) {
    suspend operator fun invoke(): CommonResult<ConversationBean?> {
        return repository.requestZitiaoDetail(createUid, id)
    }

}
