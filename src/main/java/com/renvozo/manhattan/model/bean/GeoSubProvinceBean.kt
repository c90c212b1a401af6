/*
 * Province entry read by Gson from the provinceName and cityList keys. It is indexed by name
 * through IndexableEntity, and setFieldPinyinIndexBy writes pinyin back.
 */
package com.renvozo.manhattan.model.bean

import me.yokeyword.indexablerv.IndexableEntity
import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean

data class GeoSubProvinceBean(@SerializedName("pinyin") var pinyin: String? = null,
                              @SerializedName("code") var code: Int = 0,
                              @SerializedName("provinceName") var name: String? = null,
                              @SerializedName("cityList") var cityList: ArrayList<GeoSubCityBean>? = null) : BaseBean(), IndexableEntity {
    /**
     * Throws when name is null.
     */
    override fun getFieldIndexBy(): String {
        return name!!
    }

    override fun setFieldIndexBy(indexField: String) {
        this.name = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }
}
