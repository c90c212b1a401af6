package com.renvozo.manhattan.model.params

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 创建回复请求入参
 */
data class PostCommentReplyParams(
    @SerializedName("contentId")
    var contentId: Long = 0,
    @SerializedName("idComment")
    var idParentComment: Long = 0,
    @SerializedName("repliedUid")
    var repliedUid: Long? = null,
    @SerializedName("body")
    var body: String? = null,
    @SerializedName("uid")
    var uid: Long = 0,
) : BaseBean()
