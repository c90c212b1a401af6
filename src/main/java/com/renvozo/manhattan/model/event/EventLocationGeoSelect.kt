/*
 * Event carrying an optional GeoBean, which is null unless one is passed.
 */
package com.renvozo.manhattan.model.event

import com.renvozo.manhattan.model.bean.GeoBean

data class EventLocationGeoSelect(val geo: GeoBean? = null)
