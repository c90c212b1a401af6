package app.geo.location;

import com.renvozo.groupdating.ui.geo.GeoActivity;

import n.t.b.Intrinsics;

public final class GeoRefreshListener implements i.y.a.a {
    public final GeoActivity activity;

    public GeoRefreshListener(GeoActivity geoActivity) {
        this.activity = geoActivity;
    }

    @Override
    public final void onAction(Object obj) {
        GeoActivity geoActivity = this.activity;
        GeoActivity.GeoActivityStarter geoActivityStarter = GeoActivity.starter;
        Intrinsics.e(geoActivity, "this$0");
        geoActivity.showLocationFailed();
    }
}
