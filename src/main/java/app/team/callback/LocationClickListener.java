/*
 * Handles the location click on the main screen by starting GeoActivity from the main activity
 * with the number 1001 passed to its start helper.
 */
package app.team.callback;

import android.view.View;

import com.renvozo.groupdating.ui.geo.GeoActivity;
import com.renvozo.groupdating.ui.home.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LocationClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LocationClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // The helper receives the activity itself as its context, so this listener must only be
        // attached while that activity is alive.
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        GeoActivity.Companion.start(mainActivity, 1001);
    }
}
