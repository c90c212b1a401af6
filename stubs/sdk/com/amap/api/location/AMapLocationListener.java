/* Stand-in for the AMap location SDK (com.amap.api.location), a service this machine cannot reach. Written from the app's call sites; locating fails and the error is reported through the listener, as the SDK does without its service. */
package com.amap.api.location;

/** Receives each location result. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
