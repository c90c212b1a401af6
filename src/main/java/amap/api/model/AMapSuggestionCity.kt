package amap.api.model

/**
 * POI 搜索时提供的备选城市
 */
data class AMapSuggestionCity(
    // 城市 or 区域名称
    val name: String?,
    // 数量
    val num: Int?,
    // 城市编码
    val citycode: String?,
    // 区域编码
    val adcode: String?
)
