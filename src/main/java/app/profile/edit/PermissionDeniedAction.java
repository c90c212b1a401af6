package app.profile.edit;

import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import i.g.a.a.a0;

import java.util.List;

/**
 * Explains that storage access was denied and offers the system settings button.
 */
public final class PermissionDeniedAction implements i.y.a.a {
    public final ProfileEditActivity activity;

    public PermissionDeniedAction(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(Object obj) {
        ProfileEditActivity activity = this.activity;
        List list = (List) obj;
        ProfileEditActivity.Companion companion = ProfileEditActivity.acompanion;
        CommonTipDialog.Companion companion2 = CommonTipDialog.Companion;
        String a2 = a0.a(R.string.permission_tips);
        String a3 = a0.a(R.string.permission_storage_denied_desc);
        String a4 = a0.a(R.string.permission_goto_system_setting);
        // static factory with default arguments, called through a null receiver
        CommonTipDialog commonTipDialog = ((CommonTipDialog.Companion) null).newInstance(companion2, a2, a3, null, a4, false, 20);
        // The listener is attached before show so that the button press reaches
        // AppSettingsCallback.
        commonTipDialog.listener = new AppSettingsCallback(activity);
        commonTipDialog.show(activity.getSupportFragmentManager(), "");
    }
}
