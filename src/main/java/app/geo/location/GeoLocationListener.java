/*
 * Handles a location result from the AMap client that GeoLocationStarter sets up. On error code 0
 * it trims the city name and stores a LocationBean with six-decimal coordinates in the
 * GeoActivity's currentLocation. It then writes the city into the first entry of gpsLocationList
 * and refreshes headerGpsAdapter so the GPS header shows it. Any other error code only calls
 * showLocationFailed.
 */
package app.geo.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean;
import com.renvozo.groupdating.model.bean.LocationBean;
import com.renvozo.groupdating.ui.geo.GeoActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

public final class GeoLocationListener implements AMapLocationListener {
    public final GeoActivity activity;

    public GeoLocationListener(GeoActivity geoActivity) {
        this.activity = geoActivity;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        GeoActivity geoActivity = this.activity;
        GeoActivity.Companion companion = GeoActivity.Companion;
        Intrinsics.checkNotNullParameter(geoActivity, "this$0");
        if (aMapLocation.getErrorCode() == 0) {
            String city = aMapLocation.getCity();
            // strip the trailing city suffix character
            if (city != null && StringsKt.endsWith(city, "\u5e02", false)) {
                // A null city skips the trim. The check is case-sensitive and removes exactly one
                // character, so a name of length n becomes length n-1.
                String substring = city.substring(0, city.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                aMapLocation.setCity(substring);
            }
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // Locale.US forces a '.' decimal separator whatever the device locale, and %.6f rounds
            // to six places; for example, latitude 31.2304 becomes "31.230400".
            String format = String.format(Locale.US, "%.6f", Arrays.copyOf(new Object[]{Double.valueOf(aMapLocation.getLatitude())}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            String format2 = String.format(Locale.US, "%.6f", Arrays.copyOf(new Object[]{Double.valueOf(aMapLocation.getLongitude())}, 1));
            Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
            // The city is read back from aMapLocation here, so it carries the trim made by setCity
            // above. The last field is fixed at 0L.
            geoActivity.currentLocation = new LocationBean(format, format2, aMapLocation.getCountry(), aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getCityCode(), aMapLocation.getDistrict(), aMapLocation.getStreet(), 0L);
            List<GeoSubProvinceBean> list = geoActivity.gpsLocationList;
            if (list != null) {
                // Element 0 is overwritten in place, so the list must hold at least one entry
                // before a result arrives. The adapter is then told that its data changed.
                list.get(0).setName(aMapLocation.getCity());
                SimpleHeaderAdapter<GeoSubProvinceBean> headerAdapter = geoActivity.headerGpsAdapter;
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mHeaderGpsAdapter");
                    throw null;
                }
            } else {
                // Reached when gpsLocationList is still null. The result is already saved in
                // currentLocation, but the handler then throws
                // UninitializedPropertyAccessException instead of updating the header.
                Intrinsics.throwUninitializedPropertyAccessException("mDataGPSLocation");
                throw null;
            }
        } else {
            geoActivity.showLocationFailed();
        }
    }
}
