package com.renvozo.manhattan.model.event

import com.renvozo.manhattan.model.bean.UserBean

/**
 * @desc : 分享内容到聊天
 */

data class EventShareContentToChat(val user: UserBean)
