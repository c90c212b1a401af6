package app.ui.profile.dialog;

import com.renvozo.groupdating.ui.profile.VerifyImageDialog;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import i.g.a.a.a0;

/**
 * Explains a storage permission denial in a tip dialog; confirming is handled by
 * VerifyStorageSettingsClickListener.
 */
public final class VerifyImageStoragePermissionAction implements i.y.a.a {

    public final VerifyImageDialog dialog;

    public VerifyImageStoragePermissionAction(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final Object value) {
        VerifyImageDialog dialog = this.dialog;
        CommonTipDialog.Companion companion = CommonTipDialog.Companion;
        String title = a0.a(R.string.permission_tips);
        String message = a0.a(R.string.permission_storage_denied_desc);
        String confirmText = a0.a(R.string.permission_goto_system_setting);
        // mask 20: the third and fifth arguments use their default values
        CommonTipDialog tipDialog = CommonTipDialog.Companion.newInstance$default(companion, title, message, null, confirmText, false, 20);
        // Set before show() so the confirm button works from the first frame.
        tipDialog.confirmListener = new VerifyStorageSettingsClickListener(dialog);
        // Shown on the child fragment manager so it belongs to this dialog; the tag is empty.
        tipDialog.show(dialog.getChildFragmentManager(), "");
    }
}
