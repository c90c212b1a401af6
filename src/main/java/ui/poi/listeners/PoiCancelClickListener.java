/*
 * Closes the place-picking screen without a choice when cancel is tapped.
 */
package ui.poi.listeners;

import android.app.Activity;
import android.view.View;

import com.renvozo.groupdating.ui.poi.PoiActivity;

public final class PoiCancelClickListener implements View.OnClickListener {

    public final PoiActivity activity;

    public PoiCancelClickListener(PoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Activity activity = this.activity;
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller receives a cancelled result
        // with no data.
        activity.setResult(0);
        activity.finish();
    }
}
