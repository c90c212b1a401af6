/*
 * Turns a tap on a city row into the picker's result. The tapped city's name and code go into a
 * GeoBean along with a fixed country name and the province name held by the hosting
 * GeoSecondCityActivity. The bean is returned with RESULT_OK under the "geo_select_result" extra,
 * and the activity is then finished so control goes back to whoever started it.
 */
package app.geo.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvozo.groupdating.model.bean.GeoBean;
import com.renvozo.groupdating.model.bean.GeoSubCityBean;
import com.renvozo.groupdating.model.bean.GeoSubCountryBean;
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean;
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity;

import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.indexablerv.IndexableAdapter;

public final class GeoCityPickListener implements IndexableAdapter.OnItemContentClickListener<GeoSubCityBean> {
    public final GeoSecondCityActivity activity;

    public GeoCityPickListener(GeoSecondCityActivity geoSecondCityActivity) {
        this.activity = geoSecondCityActivity;
    }

    @Override
    public final void onItemClick(View view, int position, int index, GeoSubCityBean obj) {
        GeoSecondCityActivity geoSecondCityActivity = this.activity;
        GeoSubCityBean geoSubCityBean2 = obj;
        GeoSecondCityActivity.Companion companion = GeoSecondCityActivity.Companion;
        Intrinsics.checkNotNullParameter(geoSecondCityActivity, "this$0");
        Intrinsics.checkNotNullParameter(geoSubCityBean2, "entity");
        // Fresh beans are built rather than passing the tapped item, so only its name and code
        // reach the result. The country gets a name but no code.
        GeoBean geoBean = new GeoBean();
        GeoSubCountryBean geoSubCountryBean = new GeoSubCountryBean();
        geoSubCountryBean.setName("\u4e2d\u56fd");
        GeoSubProvinceBean geoSubProvinceBean = new GeoSubProvinceBean();
        // provinceName is read at click time, so whatever the activity holds then, null included,
        // goes into the result.
        geoSubProvinceBean.setName(geoSecondCityActivity.provinceName);
        GeoSubCityBean geoSubCityBean3 = new GeoSubCityBean();
        geoSubCityBean3.setName(geoSubCityBean2.getName());
        geoSubCityBean3.setCode(geoSubCityBean2.getCode());
        geoBean.setCountry(geoSubCountryBean);
        geoBean.setProvince(geoSubProvinceBean);
        geoBean.setCity(geoSubCityBean3);
        Intent intent = new Intent();
        // Readers must use the same "geo_select_result" key.
        intent.putExtra("geo_select_result", geoBean);
        // The result is set before finish() so that it is delivered when the activity closes.
        geoSecondCityActivity.setResult(Activity.RESULT_OK, intent);
        geoSecondCityActivity.finish();
    }
}
