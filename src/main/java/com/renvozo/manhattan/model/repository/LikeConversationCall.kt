/*
 * Forwards create_uid, id_conversation, disliked, gender and liked to requestLikeConversation; the
 * boolean order differs from DislikeConversationCall, where the like flag comes before gender and
 * disliked comes last.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class LikeConversationCall(private val repository: ZitiaoRepository,private val create_uid: Long,private val id_conversation: Long,private val disliked: Boolean,private val gender: Long,private val liked: Boolean) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> {
        return repository.requestLikeConversation(create_uid,id_conversation,disliked,gender,liked)
    }

}
