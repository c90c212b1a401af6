/*
 * Holds optional country, province and city parts and joins their names into one display label in
 * that order, skipping any null part or one whose name x.a accepts.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

import f.j.a.a.x

/**
 * Geo 信息
 */
class GeoModel : BaseModel() {
    var country: GeoSubCountryModel? = null
    var province: GeoSubProvinceModel? = null
    var city: GeoSubCityModel? = null

    /**
     * 获取展示的名字
     */
    val displayName: String
        get() {
            val stringBuilder = StringBuilder()

            if (null != country && !x.a(country!!.name)) {
                stringBuilder.append(country!!.name).append(" ")
            }

            if (null != province && !x.a(province!!.name)) {
                stringBuilder.append(province!!.name).append(" ")
            }

            if (null != city && !x.a(city!!.name)) {
                stringBuilder.append(city!!.name).append(" ")
            }

            // The trim removes the last appended space, so country "A" and city "C" give "A C";
            // with no usable part the result is empty.
            return stringBuilder.toString().trim { it <= ' ' }
        }
}
