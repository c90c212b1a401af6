/*
 * Once the permission is granted, opens the image picker from the edit activity, passing 1 and 801
 * as given.
 */
package app.profile.edit;

import com.yanzhenjie.permission.Action;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

import app.media.MediaPicker;

import java.util.List;

public final class PermissionGrantedAction implements Action<List<String>> {
    public final ProfileEditActivity activity;

    public PermissionGrantedAction(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(List<String> obj) {
        ProfileEditActivity activity = this.activity;

        List list = (List) obj;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // The granted list is not read, so any grant that reaches this action opens the picker.
        MediaPicker.pickImages(
                activity,
                1,
                801
        );
    }
}
