/*
 * Gson-mapped country entry whose JSON keys countryName and provinceList fill name and the nested
 * provinces, which in turn hold cities; the e overrides use name as the index field.
 */
package com.renvozo.manhattan.kt.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.repository.model.base.BaseModel

import p.b.a.e

class GeoSubCountryModel : BaseModel(), e {
    @SerializedName("countryName")
    var name: String? = null

    @SerializedName("code")
    var code: String? = null

    @SerializedName("pinyin")
    var pinyin: String? = null

    @SerializedName("provinceList")
    var provinceList: List<GeoSubProvinceModel>? = null

    /**
     * Throws if name is null, as when countryName was absent from the JSON.
     */
    override fun getFieldIndexBy(): String = name!!

    override fun setFieldIndexBy(indexByField: String) = run { name = indexByField }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }
}
