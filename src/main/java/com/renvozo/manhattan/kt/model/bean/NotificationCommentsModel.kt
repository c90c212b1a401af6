/*
 * Wraps a NotificationCommentsBody with numeric ids and a creation time; all five properties are
 * non-null with no defaults, so each must be supplied.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

data class NotificationCommentsModel(val body: NotificationCommentsBody,
                                     val contentId: Long,
                                     val createTime: Long,
                                     val id: Long,
                                     val uid: Long) : BaseModel()
