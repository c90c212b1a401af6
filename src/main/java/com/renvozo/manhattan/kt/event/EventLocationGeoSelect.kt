/*
 * Wraps an optional GeoModel that is null by default, so readers must null-check it.
 */
package com.renvozo.manhattan.kt.event

import com.renvozo.manhattan.kt.model.bean.GeoModel

data class EventLocationGeoSelect(
        val geo: GeoModel? = null
)
