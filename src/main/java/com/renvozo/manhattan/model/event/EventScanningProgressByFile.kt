package com.renvozo.manhattan.model.event

/**
 * @desc : 文件扫描时进度
 */

data class EventScanningProgressByFile(val index: Int = 0, val total: Int = 0)
