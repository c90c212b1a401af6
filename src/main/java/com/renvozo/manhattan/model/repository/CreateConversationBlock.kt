/*
 * Packages one create-conversation request so that callers can run it later as a plain suspend
 * call.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.bean.ConversationBean

/**
 * The arguments are fixed at construction, so each invoke repeats the same repository call with
 * them.
 */
internal class CreateConversationBlock(private val repository: ZitiaoXtoolRepository, private val conversationModel: ConversationBean, private val createUid: Long, private val id: Long) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> = repository.createConversation(conversationModel, createUid, id)
}
