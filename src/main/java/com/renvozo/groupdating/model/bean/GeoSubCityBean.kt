/*
 * Holds one city parsed by Gson and exposes its name as the key for an indexable list, with
 * setters that overwrite the name and pinyin.
 */
package com.renvozo.groupdating.model.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean
import me.yokeyword.indexablerv.IndexableEntity

data class GeoSubCityBean(
    @SerializedName("pinyin")
    var pinyin: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null
) : BaseBean(), IndexableEntity {
    /**
     * Name must be set before indexing; a null name throws NullPointerException here.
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
