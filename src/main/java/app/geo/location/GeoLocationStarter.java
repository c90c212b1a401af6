package app.geo.location;

import android.location.LocationManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.renvozo.groupdating.ui.geo.GeoActivity;

import i.g.a.a.h0;

import n.t.b.Intrinsics;

public final class GeoLocationStarter implements i.y.a.a {
    public final GeoActivity activity;

    public GeoLocationStarter(GeoActivity geoActivity) {
        this.activity = geoActivity;
    }

    @Override
    public final void onAction(Object obj) {
        GeoActivity geoActivity = this.activity;
        GeoActivity.GeoActivityStarter geoActivityStarter = GeoActivity.starter;
        Intrinsics.e(geoActivity, "this$0");
        LocationManager locationManager = (LocationManager) h0.a().getSystemService("location");
        boolean isProviderEnabled = locationManager.isProviderEnabled("network");
        if (isProviderEnabled || locationManager.isProviderEnabled("gps")) {
            // A new client replaces the activity's field on every call.
            geoActivity.locationClient = new AMapLocationClient(geoActivity.getApplicationContext());
            AMapLocationClient aMapLocationClient = geoActivity.locationClient;
            if (aMapLocationClient != null) {
                aMapLocationClient.setLocationListener(new GeoLocationListener(geoActivity));
            }
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            AMapLocationClientOption.AMapLocationMode aMapLocationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
            aMapLocationClientOption.setLocationMode(aMapLocationMode);
            aMapLocationClientOption.setOnceLocationLatest(true);
            AMapLocationClient aMapLocationClient2 = geoActivity.locationClient;
            if (aMapLocationClient2 != null) {
                aMapLocationClient2.setLocationOption(aMapLocationClientOption);
            }
            // Stopping before starting makes the request run fresh with the options set just
            // above.
            AMapLocationClient aMapLocationClient3 = geoActivity.locationClient;
            if (aMapLocationClient3 != null) {
                aMapLocationClient3.stopLocation();
            }
            AMapLocationClient aMapLocationClient4 = geoActivity.locationClient;
            if (aMapLocationClient4 != null) {
                aMapLocationClient4.startLocation();
            }
        }
    }
}
