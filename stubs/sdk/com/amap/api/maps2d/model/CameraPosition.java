/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a service this machine cannot reach (no map tiles). Written from the app's call sites: the map view is a plain FrameLayout that keeps the markers and camera and reports taps. */
package com.amap.api.maps2d.model;

/** Where the map camera looks: target, zoom level, tilt and bearing. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
