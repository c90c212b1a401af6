package app.ui.profile.dialog;

import com.renvozo.groupdating.ui.profile.UploadImageDialog;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import i.g.a.a.a0;

/**
 * Explains a storage permission denial in a tip dialog; its confirm button is handled by
 * UploadSettingsClickListener.
 */
public final class UploadPermissionAction implements i.y.a.a {

    public final UploadImageDialog dialog;

    public UploadPermissionAction(UploadImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final Object value) {
        UploadImageDialog dialog = this.dialog;
        CommonTipDialog.Companion companion = CommonTipDialog.Companion;
        String title = a0.a(R.string.permission_tips);
        String message = a0.a(R.string.permission_storage_denied_desc);
        String confirmText = a0.a(R.string.permission_goto_system_setting);
        // mask 20: the third and fifth arguments use their default values
        CommonTipDialog tipDialog = CommonTipDialog.Companion.newInstance$default(companion, title, message, null, confirmText, false, 20);
        // The listener is set before show(), so it is in place when the dialog appears.
        tipDialog.confirmListener = new UploadSettingsClickListener(dialog);
        // The child fragment manager ties the tip dialog to this dialog; the tag is empty.
        tipDialog.show(dialog.getChildFragmentManager(), "");
    }
}
