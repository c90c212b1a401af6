/*
 * Gson-mapped province entry keyed by provinceName, with a numeric code unlike the string codes of
 * country and city, and a cityList; the e overrides index by name and store pinyin.
 */
package com.renvozo.manhattan.kt.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.repository.model.base.BaseModel

import java.util.ArrayList

import p.b.a.e

class GeoSubProvinceModel : BaseModel(), e {

    @SerializedName("provinceName")
    var name: String? = null

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("pinyin")
    var pinyin: String? = null

    @SerializedName("cityList")
    var cityList: ArrayList<GeoSubCityModel>? = null

    /**
     * A null name makes this throw.
     */
    override fun getFieldIndexBy(): String = name!!

    override fun setFieldIndexBy(indexField: String) {
        name = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }
}
