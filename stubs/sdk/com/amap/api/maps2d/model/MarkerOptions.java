/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a service this machine cannot reach (no map tiles). Written from the app's call sites: the map view is a plain FrameLayout that keeps the markers and camera and reports taps. */
package com.amap.api.maps2d.model;

/** The options of a marker to add. */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
