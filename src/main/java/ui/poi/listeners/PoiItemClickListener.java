/*
 * Passes a tapped place row's PoiBean to the holder's item callback.
 */
package ui.poi.listeners;

import android.view.View;

import com.renvozo.groupdating.model.bean.PoiBean;
import com.renvozo.groupdating.ui.poi.PoiItemViewHolder;

import kotlin.jvm.functions.Function1;

public final class PoiItemClickListener implements View.OnClickListener {

    public final PoiItemViewHolder viewHolder;

    public PoiItemClickListener(PoiItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(final View view) {
        // The callback and poi are read from the holder at click time, so a recycled holder always
        // reports the item it currently shows. A null callback makes the tap do nothing.
        Function1 onItemClick = viewHolder.onItemClick;
        if (onItemClick != null) {
            PoiBean poi = viewHolder.poi;
            onItemClick.invoke(poi);
        }
    }
}
