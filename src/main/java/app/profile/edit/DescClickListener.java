/*
 * Opens the activity's text-edit dialog for the one-sentence introduction when the view is tapped.
 */
package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

public final class DescClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public DescClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ProfileEditActivity aComponent = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // Unlike the nickname, school, company and job listeners, this call passes false as the
        // last argument and 300, not 14 or 30, as the third.
        aComponent.showEditDialog(4, "一句话介绍", 300, false);
    }
}
