package com.renvozo.manhattan.model.event

/**
 * 发布成功通知
 */
data class EventXtoolPublishSuccess(val id: String? = null)
