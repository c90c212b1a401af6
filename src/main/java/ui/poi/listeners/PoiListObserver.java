/*
 * Shows each new list of places in the place screen. It replaces the adapter's items, redraws the
 * whole list and scrolls back to the top.
 */
package ui.poi.listeners;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.databinding.ActivityPoiBinding;
import com.renvozo.groupdating.ui.poi.PoiActivity;
import com.renvozo.groupdating.ui.poi.PoiAdapter;

import java.util.List;

public final class PoiListObserver implements Observer {

    public final PoiActivity activity;

    public PoiListObserver(PoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        List pois = (List) value;
        PoiAdapter adapter = activity.adapter;
        // The emitted list is assigned directly to the adapter, so later changes to that list also
        // change what the adapter shows.
        adapter.items = pois;
        // A full refresh is used because the new list may differ in every position.
        activity.adapter.notifyDataSetChanged();
        ((ActivityPoiBinding) activity.getBinding()).poiList.scrollToPosition(0);
    }
}
