/*
 * Permission-library Action that starts a location request for GeoActivity. It asks the system
 * LocationManager whether the network or GPS provider is on. If either is, it creates a new
 * AMapLocationClient on the activity, attaches a GeoLocationListener, sets high-accuracy sign-in
 * options and restarts location. With both providers off it does nothing, so neither a result nor
 * a failure callback follows.
 */
package app.geo.location;

import android.location.LocationManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.renvozo.groupdating.ui.geo.GeoActivity;

import com.blankj.utilcode.util.Utils;

import com.yanzhenjie.permission.Action;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GeoLocationStarter implements Action<List<String>> {
    public final GeoActivity activity;

    public GeoLocationStarter(GeoActivity geoActivity) {
        this.activity = geoActivity;
    }

    @Override
    public final void onAction(List<String> obj) {
        GeoActivity geoActivity = this.activity;
        GeoActivity.Companion companion = GeoActivity.Companion;
        Intrinsics.checkNotNullParameter(geoActivity, "this$0");
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService("location");
        // Network is checked first; because of the || short-circuit, GPS is only queried when
        // network is off.
        boolean isProviderEnabled = locationManager.isProviderEnabled("network");
        if (isProviderEnabled || locationManager.isProviderEnabled("gps")) {
            // Each run replaces any previous client held in locationClient with a new one.
            geoActivity.locationClient = new AMapLocationClient(geoActivity.getApplicationContext());
            AMapLocationClient aMapLocationClient = geoActivity.locationClient;
            if (aMapLocationClient != null) {
                aMapLocationClient.setLocationListener(new GeoLocationListener(geoActivity));
            }
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            AMapLocationClientOption.AMapLocationMode aMapLocationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
            aMapLocationClientOption.setLocationMode(aMapLocationMode);
            // Requests a single result rather than continuous updates.
            aMapLocationClientOption.setOnceLocationLatest(true);
            AMapLocationClient aMapLocationClient2 = geoActivity.locationClient;
            if (aMapLocationClient2 != null) {
                aMapLocationClient2.setLocationOption(aMapLocationClientOption);
            }
            AMapLocationClient aMapLocationClient3 = geoActivity.locationClient;
            if (aMapLocationClient3 != null) {
                // Calling stopLocation before startLocation makes the start a restart of the
                // client.
                aMapLocationClient3.stopLocation();
            }
            AMapLocationClient aMapLocationClient4 = geoActivity.locationClient;
            if (aMapLocationClient4 != null) {
                aMapLocationClient4.startLocation();
            }
        }
    }
}
