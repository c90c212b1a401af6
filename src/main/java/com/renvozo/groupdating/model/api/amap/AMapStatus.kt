/*
 * Response outcome; Gson reads JSON "1" as SUCCESS and "0" as FAILURE.
 */
package com.renvozo.groupdating.model.api.amap

import com.google.gson.annotations.SerializedName

/**
 * 请求结果
 */
enum class AMapStatus(
    val value: Int
) {
    @SerializedName("1")
    SUCCESS(1),
    @SerializedName("0")
    FAILURE(0);

    companion object {

    }
}
