/*
 * Opens the activity's text-edit dialog for the job title when the view is tapped.
 */
package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

public final class JobClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public JobClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ProfileEditActivity aComponent = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // The first argument 3 sets this dialog apart from the other field listeners, which use 0,
        // 1, 2 and 4.
        aComponent.showEditDialog(3, "输入职业名称", 30, true);
    }
}
