/*
 * Country entry read by Gson, with name taken from the countryName key and provinces from
 * provinceList. As an IndexableEntity it offers name for indexing and keeps any pinyin set on it.
 */
package com.renvozo.manhattan.model.bean

import me.yokeyword.indexablerv.IndexableEntity
import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean

data class GeoSubCountryBean(@SerializedName("pinyin") var pinyin: String? = null,
                             @SerializedName("code") var code: String? = null,
                             @SerializedName("countryName") var name: String? = null,
                             @SerializedName("provinceList") var provinceList: List<GeoSubProvinceBean>? = null) : BaseBean(), IndexableEntity {
    /**
     * A null name throws here.
     */
    override fun getFieldIndexBy(): String {
        return name!!
    }

    override fun setFieldIndexBy(indexByField: String) {
        this.name = indexByField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }
}
