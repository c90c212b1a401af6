/* Stand-in for the AMap search SDK (com.amap.api.services), a service this machine cannot reach. Written from the app's call sites; a search asks the place search that the backend replacement answers, and throws AMapException as the SDK does when that fails. */
package com.amap.api.services.core;

/** A latitude/longitude pair, in degrees. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
