/*
 * Groups the objects attached to one comment notification; NotificationCommentsModel carries one
 * of these as its body.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.CommentModel
import com.renvozo.manhattan.repository.model.MessageModel
import com.renvozo.manhattan.repository.model.SpeakerModel
import com.renvozo.manhattan.repository.model.base.BaseModel

/**
 * Only user is non-null; comment, subComment, message, conversation, repliedUser and speaker may
 * each be null, so callers must check them before use.
 */
data class NotificationCommentsBody(val comment: CommentModel?,
                                    val conversation: ConversationModel?,
                                    val message: MessageModel?,
                                    val repliedUser: UserModel?,
                                    val speaker: SpeakerModel?,
                                    val subComment: CommentModel?,
                                    val user: UserModel) : BaseModel()
