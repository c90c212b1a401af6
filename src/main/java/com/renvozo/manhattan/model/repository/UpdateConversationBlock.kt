/*
 * Carries a ConversationBean and forwards it to the repository's update request when invoked.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.bean.ConversationBean

/**
 * Unlike CreateConversationBlock, it supplies no creator uid or id, and only the bean travels.
 */
internal class UpdateConversationBlock(private val repository: ZitiaoXtoolRepository, private val conversationModel: ConversationBean) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> = repository.updateConversation(conversationModel)
}
