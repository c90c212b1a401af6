/*
 * Empties the place-search input when the clear control is tapped.
 */
package ui.poi.listeners;

import android.view.View;

import com.renvozo.groupdating.databinding.ActivityPoiBinding;
import com.renvozo.groupdating.ui.poi.PoiActivity;

public final class PoiClearClickListener implements View.OnClickListener {

    public final PoiActivity activity;

    public PoiClearClickListener(PoiActivity activity) {
        this.activity = activity;
    }

    /**
     * The field's Editable is cleared in place rather than replaced with a new text value.
     */
    @Override
    public final void onClick(final View view) {
        ((ActivityPoiBinding) activity.getBinding()).searchInput.getText().clear();
    }
}
