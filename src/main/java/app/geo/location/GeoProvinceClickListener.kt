/*
 * Handles taps on GeoActivity's indexable province list, either finishing that activity with a
 * GeoBean or opening GeoSecondCityActivity. When type is 1, the tapped entity is ignored and the
 * result is built from activity.currentLocation, with a toast shown instead if that location is
 * null. For any other type, the tapped province decides the outcome: with an empty city list it
 * becomes the result itself, and otherwise its name and cities are passed to the city screen.
 */
package app.geo.location

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.renvozo.groupdating.model.bean.GeoBean
import com.renvozo.groupdating.model.bean.GeoSubCityBean
import com.renvozo.groupdating.model.bean.GeoSubCountryBean
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean
import com.renvozo.groupdating.ui.geo.GeoActivity
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity
import com.renvozo.manhattan.R
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import me.yokeyword.indexablerv.IndexableAdapter
import java.io.Serializable

class GeoProvinceClickListener(val activity: GeoActivity) :
    IndexableAdapter.OnItemContentClickListener<GeoSubProvinceBean> {
    override fun onItemClick(v: View?, position: Int, type: Int, entity: GeoSubProvinceBean) {
        val bean = entity
        if (type == 1) {
            val location = activity.currentLocation
            if (location != null) {
                // Result built from the current location
                val country = GeoSubCountryBean()
                // Only names and the city code are copied, so the country and province codes stay
                // unset here.
                country.name = location.country
                val province = GeoSubProvinceBean()
                province.name = location.province
                val city = GeoSubCityBean()
                city.name = location.city
                city.code = location.cityCode
                val geo = GeoBean()
                geo.country = country
                geo.province = province
                geo.city = city
                geo.longitude = location.longitude
                geo.latitude = location.latitude
                activity.finishWithResult(geo)
            } else {
                ToastUtils.showShort(R.string.profile_edit_location_fail_select_by_self)
            }
        } else {
            if (CollectionUtils.isEmpty(bean.cityList)) {
                // Province without cities: the province itself is the result
                val country = GeoSubCountryBean()
                // The country name is a fixed string resource rather than coming from the
                // province, and no city or coordinates are set.
                country.name = StringUtils.getString(R.string.profile_edit_location_china)
                val province = GeoSubProvinceBean()
                province.name = bean.name
                province.code = bean.code
                val geo = GeoBean()
                geo.country = country
                geo.province = province
                activity.finishWithResult(geo)
            } else {
                val name: String? = bean.name
                val cityList = bean.cityList
                val intent = Intent(activity, GeoSecondCityActivity::class.java)
                intent.putExtra("activity_intent_extra_province", name)
                // The cast throws if the runtime list is not Serializable. The result comes back
                // with request code GeoSecondCityActivity.REQUEST_CODE.
                intent.putExtra("activity_intent_extra_array_city", cityList as Serializable)
                // GeoActivity stays open on this branch, because this listener finishes nothing
                // until the city screen returns.
                activity.startActivityForResult(intent, GeoSecondCityActivity.REQUEST_CODE)
            }
        }
    }

}
