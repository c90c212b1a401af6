package amap.api.model

/**
 * 检索返回的检索信息
 */
data class AMapPoi(
    // poi id
    val id: String,
    // poi 名称
    val name: String,
    // 经纬度坐标：经度
    val longitude: String,
    // 经纬度坐标：纬度
    val latitude: String,
    // 地址
    val address: String,
    // poi 对应的城市编码
    val cityCode: String,
    // poi 对应的城市名称
    val cityName: String
)
