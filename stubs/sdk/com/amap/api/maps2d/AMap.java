/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a service this machine cannot reach (no map tiles). Written from the app's call sites: the map view is a plain FrameLayout that keeps the markers and camera and reports taps. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its markers, camera and tap listener. */
public final class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private OnMapClickListener onMapClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        this.cameraPosition = update.position;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    /** Reports a tap at the camera target (no tiles are drawn, so that is all a tap can mean). */
    void performClick() {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(cameraPosition != null ? cameraPosition.target : null);
        }
    }
}
