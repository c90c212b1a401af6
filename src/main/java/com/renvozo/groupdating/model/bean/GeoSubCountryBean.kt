/*
 * Holds a country parsed by Gson from the "countryName" key, with its nested provinces, each
 * carrying cities. The country name serves as the list index key, and the setters overwrite the
 * name and pinyin.
 */
package com.renvozo.groupdating.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean
import me.yokeyword.indexablerv.IndexableEntity

data class GeoSubCountryBean(
    @SerializedName("pinyin")
    var pinyin: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("countryName")
    var name: String? = null,
    @SerializedName("provinceList")
    var provinceList: List<GeoSubProvinceBean>? = null
) : BaseBean(), IndexableEntity {
    /**
     * A null name, such as when "countryName" is missing from the JSON, throws
     * NullPointerException here.
     */
    override fun getFieldIndexBy(): String =
        name!!

    override fun setFieldIndexBy(indexByField: String) {
        this.name = indexByField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
