/*
 * Action that shows a CommonTipDialog from HangoutEditFragment. Its title, message and button text
 * are built from the permission_tips, permission_storage_denied_desc and
 * permission_goto_system_setting resources. Its listener is a SettingsPermissionCallback for the
 * fragment, and it is shown on the parent fragment manager.
 */
package app.hangout.edit;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import i.g.a.a.a0;

import n.t.b.Intrinsics;

public final class HangoutPermissionDenyAction implements i.y.a.a {
    public final HangoutEditFragment fragment;

    public HangoutPermissionDenyAction(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onAction(Object obj) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        CommonTipDialog.Companion companion = CommonTipDialog.Companion;
        String title = a0.a(R.string.permission_tips);
        String message = a0.a(R.string.permission_storage_denied_desc);
        String settingText = a0.a(R.string.permission_goto_system_setting);
        Intrinsics.d(settingText, "getString(R.string.permission_goto_system_setting)");
        CommonTipDialog create = ((CommonTipDialog.Companion) null).create(companion, title, message, null, settingText, false, 20);
        // The listener is assigned after create and before show, so it is in place before the
        // dialog appears.
        create.listener = new SettingsPermissionCallback(hangoutEditFragment);
        // getParentFragmentManager places the dialog in the manager that hosts the fragment, not
        // in the fragment's child manager.
        create.show(hangoutEditFragment.getParentFragmentManager(), "");
    }
}
