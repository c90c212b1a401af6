package app.profile.edit;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

import app.media.MediaPicker;

import java.util.List;

/**
 * This is the granted counterpart of PermissionDeniedAction. It opens the image picker for the
 * profile edit activity.
 */
public final class PermissionGrantedAction implements i.y.a.a {
    public final ProfileEditActivity activity;

    public PermissionGrantedAction(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(Object obj) {
        ProfileEditActivity activity = this.activity;

        List list = (List) obj;
        ProfileEditActivity.Companion companion = ProfileEditActivity.acompanion;
        MediaPicker.pickImages(
                activity,
                1,
                801
        );
    }
}
