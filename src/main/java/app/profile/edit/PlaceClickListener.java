/*
 * Starts GeoActivity from the edit activity when the view is tapped, passing 3001 as given.
 */
package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.ui.geo.GeoActivity;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

public final class PlaceClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public PlaceClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ProfileEditActivity aNew = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // Nothing is written to the profile here; this listener only starts that screen.
        GeoActivity.Companion.start(aNew, 3001);
    }
}
