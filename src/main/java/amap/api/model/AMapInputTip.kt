package amap.api.model

/**
 * 检索返回提示返回的检索信息
 */
data class AMapInputTip(
    // poi id
    val id: String,
    // poi 名称
    val name: String,
    // 经度
    val longitude: String,
    // 纬度
    val latitude: String,
    // poi 地址
    val address: String
)
