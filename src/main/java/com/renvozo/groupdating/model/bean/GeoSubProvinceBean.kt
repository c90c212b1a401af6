/*
 * Holds a province parsed by Gson, taking its name from the "provinceName" key and its cities from
 * "cityList". It sits between the country and city beans and indexes by name the same way.
 */
package com.renvozo.groupdating.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean
import me.yokeyword.indexablerv.IndexableEntity

data class GeoSubProvinceBean(
    @SerializedName("pinyin")
    var pinyin: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("provinceName")
    var name: String? = null,
    @SerializedName("cityList")
    var cityList: ArrayList<GeoSubCityBean>? = null
) : BaseBean(), IndexableEntity {
    /**
     * Fails with NullPointerException when name is null, so the JSON must supply "provinceName".
     */
    override fun getFieldIndexBy(): String =
        name!!

    override fun setFieldIndexBy(indexField: String) {
        this.name = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
