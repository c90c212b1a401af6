/*
 * Holds a reply held in CommentBean's subCommentVos, recording its author, the user it answers,
 * likes and behavior data.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class CommentSubBean(var id: Long = 0,
                          var body: String? = null,
                          var createTime: Long = 0,
                          var createUser: UserBean? = null,
                          var repliedUser: UserBean? = null,
                          var likeCount: Long = 0,
                          var behaviorDto: BehaviorBean? = null) : BaseBean()
