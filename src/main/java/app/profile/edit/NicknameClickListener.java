/*
 * Opens the activity's text-edit dialog for the nickname when the view is tapped.
 */
package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

public final class NicknameClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public NicknameClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ProfileEditActivity aComponent = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // The nickname passes 14 as the third argument, where the school, company and job
        // listeners pass 30.
        aComponent.showEditDialog(0, "输入昵称", 14, true);
    }
}
