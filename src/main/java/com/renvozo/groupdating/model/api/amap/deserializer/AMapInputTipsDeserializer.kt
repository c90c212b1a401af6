/*
 * Converts an input-tips JSON response into AMapInputTipsResponse. It reads the top-level status,
 * info and count, then maps each entry of "tips" to an AMapInputTip through the lenient
 * readString, so tip fields missing from the JSON become empty strings.
 */
package com.renvozo.groupdating.model.api.amap.deserializer

import amap.api.model.AMapInputTip
import amap.api.model.AMapInputTipsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.renvozo.groupdating.model.api.amap.AMapStatus
import java.lang.reflect.Type

/**
 * @Describe 解析来自高德地图的响应
 */
internal class AMapInputTipsDeserializer : AMapBaseDeserializer<AMapInputTipsResponse>() {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AMapInputTipsResponse {
        val obj = json.asJsonObject

        // Status may be a number or a numeric string; any value other than 1 or 0 aborts the whole
        // parse with IllegalArgumentException.
        val status = when (obj["status"].asInt) {
            1 -> AMapStatus.SUCCESS
            0 -> AMapStatus.FAILURE
            else -> throw IllegalArgumentException()
        }
        // info, count and tips are required; a missing key makes the parse fail.
        val info = obj["info"].asString
        val count = obj["count"].asInt
        val results = obj["tips"]
            .asJsonArray
            .map {
                val tip = it.asJsonObject
                val name = readString(
                    tip,
                    "name"
                )
                val gpsPointString = readString(
                    tip,
                    "location"
                )
                // "116.48,39.99" gives longitude "116.48" and latitude "39.99". Extra parts are
                // ignored, a value without a comma throws, and an empty location yields two empty
                // strings.
                val (longitude, latitude) = if (gpsPointString.isNotEmpty()) {
                    gpsPointString.split(",")
                } else {
                    listOf(
                        "",
                        ""
                    )
                }
                val id = readString(
                    tip,
                    "id"
                )
                val address = readString(
                    tip,
                    "address"
                )
                AMapInputTip(
                    id,
                    name,
                    longitude,
                    latitude,
                    address
                )
            }

        return AMapInputTipsResponse(
            status,
            info,
            count,
            results
        )
    }
}
