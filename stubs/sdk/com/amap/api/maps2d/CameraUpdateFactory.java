/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a service this machine cannot reach (no map tiles). Written from the app's call sites: the map view is a plain FrameLayout that keeps the markers and camera and reports taps. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/** Makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
