/*
 * Declares the AMap place-search endpoints as suspend Retrofit calls, resolved against
 * AMapClient's base URL and parsed into AMapPoisResponse by its registered deserializer. The
 * radius IntRange annotation is checked only by lint, not at runtime.
 */
package amap.api

import amap.api.model.AMapPoisResponse
import androidx.annotation.IntRange
import retrofit2.http.GET
import retrofit2.http.Query

interface AMapService {
    /**
     * 关键字搜索：根据关键字、poi 类型和城市检索地点
     */
    @GET("place/text")
    suspend fun searchText(
        // 搜索关键字
        @Query("keywords") keywords: String,
        // poi 类型
        @Query("types") types: String,
        // 城市
        @Query("city") city: String
    ): AMapPoisResponse

    /**
     * 周边搜索：用中心点坐标+规定半径，按照设置的关键字或者 poi 类型进行召回
     */
    @GET("place/around")
    suspend fun searchAround(
        // 搜索中心点
        @Query("location") location: String,
        // 搜索关键字
        @Query("keywords") keywords: String,
        // poi 类型
        @Query("types") types: String,
        // 城市
        @Query("city") city: String,
        // 查询半径
        @IntRange(from = 0, to = 50_000)
        @Query("radius") radius: Int
    ): AMapPoisResponse
}
