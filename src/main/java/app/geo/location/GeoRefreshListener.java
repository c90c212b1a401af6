/*
 * Permission-library Action for GeoActivity that ignores the list it receives. It only calls the
 * activity's showLocationFailed, the same path GeoLocationListener takes on a nonzero error code.
 */
package app.geo.location;

import com.renvozo.groupdating.ui.geo.GeoActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GeoRefreshListener implements Action<List<String>> {
    public final GeoActivity activity;

    public GeoRefreshListener(GeoActivity geoActivity) {
        this.activity = geoActivity;
    }

    @Override
    public final void onAction(List<String> obj) {
        GeoActivity geoActivity = this.activity;
        GeoActivity.Companion companion = GeoActivity.Companion;
        Intrinsics.checkNotNullParameter(geoActivity, "this$0");
        geoActivity.showLocationFailed();
    }
}
