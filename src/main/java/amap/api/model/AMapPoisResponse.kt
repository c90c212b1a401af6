package amap.api.model

import com.renvozo.groupdating.model.api.amap.AMapStatus

/**
 * 高德 POI 搜索的返回结果.
 */
data class AMapPoisResponse(
    val status: AMapStatus,
    val info: String,
    val count: Int,
    // 可能为 null
    val pois: List<AMapPoi>?,
    // 备选城市建议
    val suggestions: List<AMapSuggestionCity>?
)
