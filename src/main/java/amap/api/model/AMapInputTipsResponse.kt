package amap.api.model

import com.renvozo.groupdating.model.api.amap.AMapStatus

/**
 * 高德输入提示的返回结果
 */
data class AMapInputTipsResponse(
    val status: AMapStatus,
    val info: String,
    val count: Int,
    // 可能为 null
    val tips: List<AMapInputTip>?
)
