/*
 * Wraps a NotificationRewriteBody with numeric ids and a creation time; it matches
 * NotificationCommentsModel field for field except for the body type.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

data class NotificationRewritesModel(val body: NotificationRewriteBody,
                                     val contentId: Long,
                                     val createTime: Long,
                                     val id: Long,
                                     val uid: Long) : BaseModel()
