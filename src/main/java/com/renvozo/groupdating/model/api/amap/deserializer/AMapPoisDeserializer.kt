/*
 * Converts a POI search JSON response into AMapPoisResponse. Status, info and count are read and
 * checked as in the input-tips parser. Each "pois" entry becomes an AMapPoi with lenient string
 * fields, and the optional "suggestion.cities" list becomes AMapSuggestionCity objects.
 */
package com.renvozo.groupdating.model.api.amap.deserializer

import amap.api.model.AMapPoi
import amap.api.model.AMapPoisResponse
import amap.api.model.AMapSuggestionCity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.renvozo.groupdating.model.api.amap.AMapStatus
import java.lang.reflect.Type

/**
 * @Describe 解析来自高德地图API返回的POI数据组
 */
internal class AMapPoisDeserializer : AMapBaseDeserializer<AMapPoisResponse>() {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AMapPoisResponse {
        val obj = json.asJsonObject

        // Only 1 and 0 are accepted; any other status throws IllegalArgumentException.
        val status = when (obj["status"].asInt) {
            1 -> AMapStatus.SUCCESS
            0 -> AMapStatus.FAILURE
            else -> throw IllegalArgumentException()
        }
        val info = obj["info"].asString
        val count = obj["count"].asInt

        // The pois array is required, and each of its elements must be a JSON object or the map
        // throws.
        val results = obj["pois"]
            .asJsonArray
            .map {
                val poi = it.asJsonObject
                val name = readString(
                    poi,
                    "name"
                )
                val gpsPointString = readString(
                    poi,
                    "location"
                )
                // Coordinates split on the comma as in the input-tips parser: "116.48,39.99" gives
                // longitude "116.48" and latitude "39.99", and an empty location gives two empty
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
                    poi,
                    "id"
                )
                val address = readString(
                    poi,
                    "address"
                )
                // citycode and cityname also fall back to empty strings when they are absent or
                // empty arrays.
                val cityCode = readString(
                    poi,
                    "citycode"
                )
                val cityName = readString(
                    poi,
                    "cityname"
                )

                AMapPoi(
                    id,
                    name,
                    longitude,
                    latitude,
                    address,
                    cityCode,
                    cityName
                )
            }

        // Without a suggestion key, or without cities inside it, cities is null rather than an
        // empty list.
        val suggestion = obj["suggestion"]?.asJsonObject
        val cities = suggestion?.get("cities")?.asJsonArray?.map {
            val jsonObject = it.asJsonObject
            // Each city field is nullable, so a missing key yields null instead of failing.
            val name = jsonObject["name"]?.asString
            val num = jsonObject["num"]?.asInt
            val cityCode = jsonObject["citycode"]?.asString
            val adCode = jsonObject["adcode"]?.asString
            AMapSuggestionCity(
                name,
                num,
                cityCode,
                adCode
            )
        }

        return AMapPoisResponse(
            status,
            info,
            count,
            results,
            cities
        )
    }
}
