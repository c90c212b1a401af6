/*
 * Holds an optional GeoBean selection; geo defaults to null when omitted.
 */
package com.renvozo.groupdating.model.event

import com.renvozo.groupdating.model.bean.GeoBean

data class EventGeoSelect(val geo: GeoBean? =null)
