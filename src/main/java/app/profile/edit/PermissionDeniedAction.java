/*
 * Runs when the requested permission is refused. It shows a tip dialog whose title, message and
 * button text come from string resources, with an AppSettingsCallback bound to the activity as its
 * listener.
 */
package app.profile.edit;

import com.yanzhenjie.permission.Action;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public final class PermissionDeniedAction implements Action<List<String>> {
    public final ProfileEditActivity activity;

    public PermissionDeniedAction(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(List<String> obj) {
        ProfileEditActivity activity = this.activity;
        List list = (List) obj;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        CommonTipDialog.Companion companion2 = CommonTipDialog.Companion;
        // The three texts are the same whatever list of permissions was refused.
        String title = StringUtils.getString(R.string.permission_tips);
        String message = StringUtils.getString(R.string.permission_storage_denied_desc);
        String confirmText = StringUtils.getString(R.string.permission_goto_system_setting);
        // static factory with default arguments, called through a null receiver
        CommonTipDialog commonTipDialog = companion2.create(title, message, null, confirmText, false);
        commonTipDialog.setListener(new AppSettingsCallback(activity));
        // The dialog goes on the activity's own fragment manager with an empty tag.
        commonTipDialog.show(activity.getSupportFragmentManager(), "");
    }
}
