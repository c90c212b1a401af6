/*
 * Turns a tap on a country row into the picker's result. A GeoBean holding only a country, copied
 * from the tapped item's name and code, is returned with RESULT_OK under the same
 * "geo_select_result" key that GeoCityPickListener uses. The GeoSecondCountryActivity is then
 * finished.
 */
package app.geo.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvozo.groupdating.model.bean.GeoBean;
import com.renvozo.groupdating.model.bean.GeoSubCountryBean;
import com.renvozo.groupdating.ui.geo.GeoSecondCountryActivity;

import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.indexablerv.IndexableAdapter;

public final class GeoCountryPickListener implements IndexableAdapter.OnItemContentClickListener<GeoSubCountryBean> {
    public final GeoSecondCountryActivity activity;

    public GeoCountryPickListener(GeoSecondCountryActivity geoSecondCountryActivity) {
        this.activity = geoSecondCountryActivity;
    }

    @Override
    public final void onItemClick(View view, int position, int index, GeoSubCountryBean obj) {
        Activity activity2 = this.activity;
        GeoSubCountryBean geoSubCountryBean2 = obj;
        int defaultCode = GeoSecondCountryActivity.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        Intrinsics.checkNotNullParameter(geoSubCountryBean2, "entity");
        // Province and city are left unset, so a reader of this result gets a country only, unlike
        // the fuller GeoBean from the city picker.
        GeoBean geoBean = new GeoBean();
        GeoSubCountryBean geoSubCountryBean3 = new GeoSubCountryBean();
        geoSubCountryBean3.setName(geoSubCountryBean2.getName());
        geoSubCountryBean3.setCode(geoSubCountryBean2.getCode());
        geoBean.setCountry(geoSubCountryBean3);
        Intent intent = new Intent();
        intent.putExtra("geo_select_result", geoBean);
        activity2.setResult(Activity.RESULT_OK, intent);
        activity2.finish();
    }
}
