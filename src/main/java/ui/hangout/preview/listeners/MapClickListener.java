/*
 * Turns a tap anywhere on the preview map into an ACTION_VIEW intent with a geo: URI built from
 * the fragment's latitude, longitude and address, so another app can display the hangout's
 * location.
 */
package ui.hangout.preview.listeners;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MapClickListener implements com.amap.api.maps2d.AMap.OnMapClickListener {
    public final HangoutPreviewFragment fragment;

    public MapClickListener(HangoutPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // The tapped coordinates in latLng are ignored; the URI always uses the fragment's stored
        // position.
        HangoutPreviewFragment fragment = this.fragment;
        HangoutPreviewFragment.Companion companion = HangoutPreviewFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent mapIntent = new Intent();
        mapIntent.setAction(Intent.ACTION_VIEW);
        mapIntent.addCategory(Intent.CATEGORY_DEFAULT);
        StringBuilder sb = new StringBuilder();
        // Example: latitude 31.2, longitude 121.5 and address Park give
        // geo:0,0?q=31.2,121.5(Park). In that URI the query coordinates set the point shown, and
        // the text in brackets serves as its label.
        sb.append("geo:0,0?q=");
        sb.append((Object) fragment.getLatitude());
        sb.append(',');
        sb.append((Object) fragment.getLongitude());
        sb.append('(');
        sb.append((Object) fragment.getAddress());
        sb.append(')');
        mapIntent.setData(Uri.parse(sb.toString()));
        fragment.startActivity(mapIntent);
    }
}
