/*
 * City entry that Gson fills from the pinyin, code and name keys. As an IndexableEntity it offers
 * name as its index field and stores the pinyin it is given.
 */
package com.renvozo.manhattan.model.bean

import me.yokeyword.indexablerv.IndexableEntity
import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.libcore.base.data.BaseBean

data class GeoSubCityBean(@SerializedName("pinyin") var pinyin: String? = null,
                          @SerializedName("code") var code: String? = null,
                          @SerializedName("name") var name: String? = null) : BaseBean(), IndexableEntity {
    /**
     * Throws NullPointerException when name is null.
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
