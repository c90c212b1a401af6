package com.renvozo.manhattan.model.event

/**
 * @desc : 相册扫描时进度
 */

data class EventScanningProgressByGallery(val index: Int = 0, val total: Int = 0)
