package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.blankj.utilcode.util.StringUtils

/**
 * Holds a nullable country, province and city with coordinates kept as strings. It builds a
 * one-line place name from whichever parts are present.
 */
data class GeoBean(
    var country: GeoSubCountryBean? = null,
    var province: GeoSubProvinceBean? = null,
    var city: GeoSubCityBean? = null,
    var latitude: String? = null,
    var longitude: String? = null,
) : BaseBean() {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Appends each present, non-empty name followed by a space, in country, province, city order.
     * For example, country "A", a null province and city "C" give "A C ".
     */
    fun getDisplayName(): String {
        val displayNameB = buildString {
            country?.let {
                // An empty name is left out.
                if (!StringUtils.isEmpty(it.name)) {
                    append(it.name)
                    append(" ")
                }
            }
            province?.let {
                if (!StringUtils.isEmpty(it.name)) {
                    append(it.name)
                    append(" ")
                }
            }
            city?.let {
                if (!StringUtils.isEmpty(it.name)) {
                    append(it.name)
                    append(" ")
                }
            }
        }
        // Strips the trailing space and any character up to ' ' at both ends. If every part is
        // null or empty, the result is an empty string.
        return displayNameB.trim { it <= ' ' }
    }
}
