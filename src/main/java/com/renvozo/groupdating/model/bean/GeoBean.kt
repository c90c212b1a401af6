package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean
import i.g.a.a.a0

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

    fun getDisplayName(): String {
        val displayNameB = buildString {
            country?.let {
                // A name for which a0.c returns true is left out.
                if (!a0.c(it.name)) {
                    append(it.name)
                    append(" ")
                }
            }
            province?.let {
                if (!a0.c(it.name)) {
                    append(it.name)
                    append(" ")
                }
            }
            city?.let {
                if (!a0.c(it.name)) {
                    append(it.name)
                    append(" ")
                }
            }
        }
        // Trims the trailing space. For example, country "A", no province and city "C" give "A C".
        // The result is empty when nothing was appended.
        return displayNameB.trim { it <= ' ' }
    }
}
