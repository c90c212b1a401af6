/*
 * Opens the activity's text-edit dialog for the company name when the view is tapped.
 */
package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

public final class CompanyClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public CompanyClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ProfileEditActivity aComponent = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // The sibling listeners each pass a different first argument from 0 to 4; this one passes
        // 2, with 30 and true as given.
        aComponent.showEditDialog(2, "输入公司名称", 30, true);
    }
}
