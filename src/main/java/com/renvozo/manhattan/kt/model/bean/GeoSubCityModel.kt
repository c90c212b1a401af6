/*
 * Gson-mapped city entry with name, code and pinyin; the e overrides read and write name as the
 * index field and store the pinyin.
 */
package com.renvozo.manhattan.kt.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.repository.model.base.BaseModel

import p.b.a.e

class GeoSubCityModel : BaseModel(), e {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("code")
    var code: String? = null

    @SerializedName("pinyin")
    var pinyin: String? = null

    /**
     * Throws a NullPointerException if name was never set or parsed.
     */
    override fun getFieldIndexBy(): String = name!!

    override fun setFieldIndexBy(indexField: String) {
        name = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }
}
