/*
 * Holds a rewritten text (body) with its original (originMsg), ids linking it to a message and
 * conversation, like and dislike counts, and nested author and behavior models.
 */
package com.renvozo.manhattan.kt.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.repository.model.base.BaseModel

class RewriteModel : BaseModel() {

    @SerializedName("id")
    var id = 0L

    @SerializedName("type")
    var type = 0

    @SerializedName("idMessage")
    var idMessage = 0L

    @SerializedName("indexConversation")
    var indexConversation = 0L

    @SerializedName("conversationId")
    var conversationId = 0L

    /**原文*/
    @SerializedName("originMsg")
    var originMsg: String? = null

    @SerializedName("body")
    var body: String? = null

    @SerializedName("likeCount")
    var likeCount = 0L

    @SerializedName("dislikeCount")
    var dislikeCount = 0L

    @SerializedName("createTime")
    var createTime = 0L

    @SerializedName("createUser")
    var createUser: UserModel? = null

    @SerializedName("behaviorDto")
    var behaviorDto: BehaviorModel? = null

    var createByFake = false
}
