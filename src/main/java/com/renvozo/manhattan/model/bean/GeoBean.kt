package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.blankj.utilcode.util.StringUtils

data class GeoBean(var country: GeoSubCountryBean? = null, var province: GeoSubProvinceBean? = null, var city: GeoSubCityBean? = null) : BaseBean() {
    /**
     * Parts are joined country, province, city in that order, one space apart; a part is skipped
     * when its bean is null or StringUtils.isEmpty rejects its name.
     */
    fun getDisplayName(): String {
        val stringBuilder = StringBuilder()
        country?.let {
            if (!StringUtils.isEmpty(it.name)) {
                stringBuilder.append(it.name).append(" ")
            }
        }

        province?.let {
            if (!StringUtils.isEmpty(it.name)) {
                stringBuilder.append(it.name).append(" ")
            }
        }

        city?.let {
            if (!StringUtils.isEmpty(it.name)) {
                stringBuilder.append(it.name).append(" ")
            }
        }
        // Drops the trailing separator and any edge whitespace, so "A B " becomes "A B".
        return stringBuilder.toString().trim { it <= ' ' }
    }
}
