package com.renvozo.manhattan.model.params

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 创建评论请求入参
 */
data class PostCommentParams(
    @SerializedName("idConversation")
    var idConversation: Long = 0,
    @SerializedName("idMessage")
    var idMessage: Long? = null,
    @SerializedName("body")
    var body: String? = null,
    @SerializedName("uid")
    var uid: Long = 0,
    @SerializedName("gender")
    var gender: Long? = null,
) : BaseBean()
