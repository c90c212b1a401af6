package com.renvozo.manhattan.model.event

/**
 * 翻新发布页面退出通知
 */
data class EventXtoolPublishExit(
    val isSwitchToNewest: Boolean = false // 是否切换到最新的
)
