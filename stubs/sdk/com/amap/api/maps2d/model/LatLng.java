/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a service this machine cannot reach (no map tiles). Written from the app's call sites: the map view is a plain FrameLayout that keeps the markers and camera and reports taps. */
package com.amap.api.maps2d.model;

/** A latitude/longitude pair, in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
