/*
 * Gson type token capturing List<GeoSubCountryBean?>? so the generic country-list type survives
 * erasure.
 */
package app.geo.location

import com.google.gson.reflect.TypeToken
import com.renvozo.groupdating.model.bean.GeoSubCountryBean

class GeoCountryListToken : TypeToken<List<GeoSubCountryBean?>?>() {}
