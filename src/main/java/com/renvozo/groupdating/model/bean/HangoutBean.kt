/*
 * Holds one hangout record as an immutable data class whose properties each carry a Room column
 * name, and turns it into an org.json object for sending or storing as JSON. Every property is
 * nullable and defaults to null, so an instance can be built from any subset of fields. Cloning
 * goes through BaseBean; serialization reads each property directly.
 */
package com.renvozo.groupdating.model.bean

import androidx.room.ColumnInfo
import com.renvozo.manhattan.libcore.base.data.BaseBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Because every constructor parameter has a default, a bare HangoutBean() is valid, and equals and
 * hashCode compare all the listed properties, including the pic list.
 */
data class HangoutBean(
    /* 线下活动ID */
    @ColumnInfo(name = "hangout_aid")
    val aid: Long? = null,
    /* 活动类型ID */
    @ColumnInfo(name = "hangout_type")
    val type: Int? = null,
    /* 活动名称 */
    @ColumnInfo(name = "hangout_name")
    val name: String? = null,
    /* 地点 */
    @ColumnInfo(name = "hangout_place")
    val place: String? = null,
    /* 地址 */
    @ColumnInfo(name = "hangout_address")
    val address: String? = null,
    /* 城市code */
    @ColumnInfo(name = "hangout_city_code")
    val cityCode: String? = null,
    /* 城市名字 */
    @ColumnInfo(name = "hangout_city_name")
    val cityName: String? = null,
    /* 城市经度 */
    @ColumnInfo(name = "hangout_longitude")
    val longitude: String? = null,
    /* 城市纬度 */
    @ColumnInfo(name = "hangout_latitudes")
    val latitudes: String? = null,
    @ColumnInfo(name = "hangout_buyer")
    val buyer: Int? = null ,
    /* 创建时间 */
    @ColumnInfo(name = "hangout_create_time")
    val createTime: Long? = null,
    /* 创建者 */
    @ColumnInfo(name = "hangout_create_uid")
    val createUid: Long? = null,
    /* 活动开始时间 */
    @ColumnInfo(name = "hangout_start_time")
    val startTime: Long? = null,
    /* 活动结束时间 */
    @ColumnInfo(name = "hangout_end_time")
    val endTime: Long? = null,
    @ColumnInfo(name = "hangout_explain")
    val explain: String? = null,
    /* 活动图片 */
    @ColumnInfo(name = "hangout_pic")
    val pic: List<String>? = null,
    @ColumnInfo(name = "hangout_team_id")
    val teamId: Long? = null,
    /* 活动模板ID */
    @ColumnInfo(name = "hangout_template_id")
    val templateId: Long? = null,
    @ColumnInfo(name = "hangout_update_time")
    val updateTime: Long? = null,
    @ColumnInfo(name = "hangout_update_uid")
    val updateUid: Long? = null
) : BaseBean() {
    // Widened to public so callers can copy a bean, but the result is typed Any, so callers must
    // cast it back to HangoutBean.
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    // Property names become the JSON keys. On org.json, putting a null value removes the key, so
    // any unset field is left out rather than written as null.
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.put("aid", aid)
        json.put("type", type)
        json.put("name", name)
        json.put("place", place)
        json.put("address", address)
        json.put("cityCode", cityCode)
        json.put("cityName", cityName)
        json.put("latitudes", latitudes)
        json.put("longitude", longitude)
        json.put("buyer", buyer)
        json.put("createTime", createTime)
        json.put("createUid", createUid)
        json.put("startTime", startTime)
        json.put("endTime", endTime)
        json.put("explain", explain)
        // The pic array is always written: null or empty pic gives "pic": [], while ["a","b"]
        // gives ["a","b"] in the same order.
        val pics = JSONArray()
        pic?.forEach {
            pics.put(it)
        }
        json.put("pic", pics)
        json.put("teamId", teamId)
        json.put("templateId", templateId)
        json.put("updateTime", updateTime)
        json.put("updateUid", updateUid)
        return json
    }
}
