/*
 * Packages one conversation's delete request as a suspend function object that callers can hold
 * and run later or again.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

class DeleteZitiaoLambda(val repository: ZitiaoRepository, val conversationId:Long) : suspend () -> CommonResult<CommonValueBean> {

    override suspend fun invoke() : CommonResult<CommonValueBean> {
        return repository.requestDeleteZitiao(conversationId)
    }
}
