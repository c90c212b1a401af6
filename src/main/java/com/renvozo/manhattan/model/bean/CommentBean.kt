/*
 * Holds one comment with its author, a related message, its nested replies, a like count and
 * behavior data; every field has a default, so it can be built with no arguments.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class CommentBean(var id: Long = 0,
                       var body: String? = null,
                       var createTime: Long = 0,
                       var user: UserBean? = null,
                       var messageDto: MessageBean? = null,
                       var subCommentVos: List<CommentSubBean>? = null,
                       var likeCount: Long = 0,
                       var behaviorDto: BehaviorBean? = null
) : BaseBean()
