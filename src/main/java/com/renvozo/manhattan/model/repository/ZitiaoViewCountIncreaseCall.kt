/*
 * Reports one view of a conversation by passing its id to requestZitiaoViewCountIncrease, which
 * adds the fixed second argument itself before calling the service.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class ZitiaoViewCountIncreaseCall(private val repository: ZitiaoRepository,private val id_conversation: Long) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestZitiaoViewCountIncrease(id_conversation)
    }

}
