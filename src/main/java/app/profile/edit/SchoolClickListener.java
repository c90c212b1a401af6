/*
 * Opens the activity's text-edit dialog for the school name when the view is tapped.
 */
package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

public final class SchoolClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public SchoolClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ProfileEditActivity aComponent = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // The first argument 1 sets this dialog apart from the other field listeners, which use 0,
        // 2, 3 and 4.
        aComponent.showEditDialog(1, "输入学校名称", 30, true);
    }
}
