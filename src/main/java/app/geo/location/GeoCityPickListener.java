package app.geo.location;

import android.content.Intent;
import android.view.View;

import com.renvozo.groupdating.model.bean.GeoBean;
import com.renvozo.groupdating.model.bean.GeoSubCityBean;
import com.renvozo.groupdating.model.bean.GeoSubCountryBean;
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean;
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity;

import n.t.b.Intrinsics;

public final class GeoCityPickListener implements p.c.a.d.b {
    public final GeoSecondCityActivity activity;

    public GeoCityPickListener(GeoSecondCityActivity geoSecondCityActivity) {
        this.activity = geoSecondCityActivity;
    }

    @Override
    public final void a(View view, int position, int index, Object obj) {
        GeoSecondCityActivity geoSecondCityActivity = this.activity;
        GeoSubCityBean geoSubCityBean2 = (GeoSubCityBean) obj;
        GeoSecondCityActivity.GeoSecondCityStarter geoSecondCityStarter = GeoSecondCityActivity.starter;
        Intrinsics.e(geoSecondCityActivity, "this$0");
        Intrinsics.e(geoSubCityBean2, "entity");
        GeoBean geoBean = new GeoBean(null, null, null, null, null, 31, null);
        GeoSubCountryBean geoSubCountryBean = new GeoSubCountryBean(null, null, null, null, 15, null);
        geoSubCountryBean.setName("\u4e2d\u56fd");
        GeoSubProvinceBean geoSubProvinceBean = new GeoSubProvinceBean(null, null, null, null, 15, null);
        geoSubProvinceBean.setName(geoSecondCityActivity.provinceName);
        GeoSubCityBean geoSubCityBean3 = new GeoSubCityBean(null, null, null, 7, null);
        geoSubCityBean3.setName(geoSubCityBean2.getName());
        geoSubCityBean3.setCode(geoSubCityBean2.getCode());
        geoBean.setCountry(geoSubCountryBean);
        geoBean.setProvince(geoSubProvinceBean);
        geoBean.setCity(geoSubCityBean3);
        Intent intent = new Intent();
        // Readers must use the same "geo_select_result" key. Result code -1 is RESULT_OK.
        intent.putExtra("geo_select_result", geoBean);
        geoSecondCityActivity.setResult(-1, intent);
        geoSecondCityActivity.finish();
    }
}
