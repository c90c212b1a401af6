/*
 * Looks up points of interest near a coordinate, or matching keywords, types and a city, and maps
 * each result into a PoiBean. Two private paths exist: one calls the HTTP service from AMapClient,
 * and the other runs the AMap SDK PoiSearch. The public getPois currently routes every call
 * through the SDK path. Both paths switch to Dispatchers.IO and turn failures or empty results
 * into an empty list, so callers cannot tell an error from a search that found nothing.
 */
package com.renvozo.groupdating.model.repository

import android.util.Log
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearch
import com.renvozo.groupdating.ManhattanApp
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.groupdating.model.api.amap.AMapStatus
import com.renvozo.groupdating.model.bean.PoiBean
import amap.api.AMapClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 周边 Poi 的获取
 */
class PoiRepository : BaseRepository() {

    companion object {
        private const val TAG = "PoiRepository"
    }

    /**
     * 使用 API 获取周边的 Poi
     *
     * @note keywords、types 和 city 任取其一即可，经纬度作为周边 Poi 的中心点
     *
     * @param keywords  （可选参数）查询关键字
     *                  关键字搜索（命中Name,Address,Direction,Tag）。
     *                  最多支持10个词语的检索。每增加一个关键词，准确度衰减10%
     * @param types     （可选参数）查询POI类型
     *                  POI分类码。多个类型用“|”分隔，例如“050000|060000”。
     *                  类型请参照高德提供的POI分类码表：http://a.amap.com/lbs/static/down/poicode.zip
     * @param city      （可选参数）查询POI所在城市名或城市编码
     *                  如果输入为空字符串，则显示全国范围数据。（如查询中文城市名，需关键字搜索，如北京等）
     * @param longitude 底图中心点经度
     * @param latitude  底图中心点纬度
     */
    private suspend fun getPoiByAPI(keywords: String? = null, types: Array<String>? = null,
                                    city: String? = null, longitude: String? = null,
                                    latitude: String? = null): List<PoiBean> = withContext(Dispatchers.IO) {
        Log.d(TAG, "getPoiByAPI() called with: keywords = $keywords, types = $types, city = $city, longitude = $longitude, latitude = $latitude")

        // A null types array becomes an empty string, and several codes are pipe-joined, so
        // ["050000","060000"] becomes "050000|060000".
        val typesString = types?.joinToString("|") ?: ""
        // A location search needs both coordinates; if either one is null, the call falls back to
        // a text search and drops the other coordinate.
        val response = if (longitude == null || latitude == null) {
            Log.d(TAG, "Get pois by keywords or types.")
            // Null keywords and city are sent as empty strings rather than being omitted.
            AMapClient.getService().searchText(keywords ?: "", typesString, city ?: "")
        } else {
            Log.d(TAG, "Get pois by location.")
            // The center goes out as a single "longitude,latitude" string, longitude first, with a
            // fixed radius of 2000.
            AMapClient.getService().searchAround(
                    "$longitude,$latitude",
                    keywords ?: "",
                    typesString,
                    city ?: "",
                    2000)
        }

        // A success status with a null or empty pois list does not return here; it falls through
        // to the warning and the empty list below.
        if (response.status == AMapStatus.SUCCESS) {
            Log.d(TAG, "Get pois success: $response")
            val pois = response.pois
            if (!pois.isNullOrEmpty()) {
                return@withContext pois.map { PoiBean(it) }
            }
        }
        // 请求失败或结果为空
        Log.w(TAG, "Get pois failure: ${response.info}")
        return@withContext emptyList<PoiBean>()
    }

    /**
     * 使用高德 SDK 获取周边的 Poi
     *
     * @note keywords、types 和 city 任取其一即可，经纬度作为周边 Poi 的中心点
     *
     * @param keywords  （可选参数）查询关键字
     *                  关键字搜索（命中Name,Address,Direction,Tag）。
     *                  最多支持10个词语的检索。每增加一个关键词，准确度衰减10%
     * @param types     （可选参数）查询POI类型
     *                  POI分类码。多个类型用“|”分隔，例如“050000|060000”。
     *                  类型请参照高德提供的POI分类码表：http://a.amap.com/lbs/static/down/poicode.zip
     * @param city      （可选参数）查询POI所在城市名或城市编码
     *                  如果输入为空字符串，则显示全国范围数据。（如查询中文城市名，需关键字搜索，如北京等）
     * @param longitude 底图中心点经度
     * @param latitude  底图中心点纬度
     */
    private suspend fun getPoiBySDK(keywords: String? = null, types: Array<String>? = null,
                                    city: String? = null, longitude: String? = null,
                                    latitude: String? = null): List<PoiBean> = withContext(Dispatchers.IO) {
        Log.d(TAG, "getPoiBySDK() called with: keywords = $keywords, types = $types, city = $city, longitude = $longitude, latitude = $latitude")
        val search: PoiSearch

        val typesString = types?.joinToString("|") ?: ""
        // The same null-to-empty rules as the API path apply to keywords, types and city.
        val query = PoiSearch.Query(keywords ?: "", typesString, city ?: "")
        // Only the first page of 25 is requested, and no later pages are fetched.
        query.pageSize = 25
        query.pageNum = 1

        search = PoiSearch(ManhattanApp.getInstance(), query)
        // With no coordinates, no bound is set, so the query searches by keywords, types and city
        // alone; the keywords check only decides whether to log.
        if (longitude == null || latitude == null) {
            if (keywords != null) {
                Log.d(TAG, "Get pois by keywords or types.")
                // TODO: 以关键字出现的范围作为中点来获取周边 POI
            }
        } else {
            Log.d(TAG, "Get pois by location.")
            search.bound = PoiSearch.SearchBound(LatLonPoint(
                    latitude.toDouble(), longitude.toDouble()),
                    2000)
        }

        try {
            // searchPOI is a synchronous call, which is why this function runs inside
            // withContext(Dispatchers.IO). A null pois list maps to an empty list.
            return@withContext search.searchPOI().pois?.map { PoiBean(it) } ?: emptyList()
        } catch (e: AMapException) {
            // Only AMapException is caught here and converted to an empty list; any other
            // exception reaches the caller.
            Log.w(TAG, "Get pois failure: ${e.errorMessage}")
            return@withContext emptyList<PoiBean>()
        }
    }

    /**
     * 获取周边的 Poi
     *
     * @param keywords  （可选参数）查询关键字
     *                  关键字搜索（命中Name,Address,Direction,Tag）。
     *                  最多支持10个词语的检索。每增加一个关键词，准确度衰减10%
     * @param types     （可选参数）查询POI类型
     *                  POI分类码。多个类型用“|”分隔，例如“050000|060000”。
     *                  类型请参照高德提供的POI分类码表：http://a.amap.com/lbs/static/down/poicode.zip
     * @param city      （可选参数）查询POI所在城市名或城市编码
     *                  如果输入为空字符串，则显示全国范围数据。（如查询中文城市名，需关键字搜索，如北京等）
     * @param longitude 底图中心点经度
     * @param latitude  底图中心点纬度
     */
    suspend fun getPois(keywords: String? = null, types: Array<String>? = null,
                        city: String? = null, longitude: String? = null,
                        latitude: String? = null): List<PoiBean> {
        // Every parameter passes through unchanged to the SDK path, so the API-based lookup is
        // never reached from here.
        return getPoiBySDK(keywords, types, city, longitude, latitude)
    }
}
