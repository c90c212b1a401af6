/*
 * Gson type token capturing List<GeoSubProvinceBean?>? so the generic province-list type survives
 * erasure.
 */
package app.geo.location

import com.google.gson.reflect.TypeToken
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean

class GeoProvinceListToken : TypeToken<List<GeoSubProvinceBean?>?>() {}
