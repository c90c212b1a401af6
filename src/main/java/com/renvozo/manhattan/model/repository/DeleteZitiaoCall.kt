/*
 * Holds one conversation id and, when invoked from a coroutine, forwards it to
 * requestDeleteZitiao, returning its CommonResult<ZitiaoDeleteBean> as is.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ZitiaoDeleteBean

class DeleteZitiaoCall(private val repository: ZitiaoRepository,private val conversationId: Long) {
    suspend operator fun invoke(): CommonResult<ZitiaoDeleteBean> {
        return repository.requestDeleteZitiao(conversationId)
    }

}
