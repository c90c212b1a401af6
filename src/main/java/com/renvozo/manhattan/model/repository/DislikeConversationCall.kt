/*
 * Forwards five captured values to requestDislikeConversation in the order create_uid,
 * id_conversation, like, gender, disliked; the values are passed by position and the two booleans
 * share a type, so swapping them would still compile.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class DislikeConversationCall(private val repository: ZitiaoRepository,private val create_uid: Long,private val id_conversation: Long,private val like: Boolean,private val gender: Long,private val disliked: Boolean) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestDislikeConversation(create_uid,id_conversation,like,gender,disliked)
    }

}
