package com.renvozo.manhattan.model.event

/**
 * 重新编辑成功通知
 */
data class EventXtoolReeditSuccess(val id: Long = 0)
