/*
 * Handles the storage-permission callback for the upload dialog. It shows a tip dialog that
 * explains the denial and offers a button to go to system settings; the tip's button events go to
 * UploadImagePermissionCallback, which gets the upload dialog.
 */
package app.ui.profile.dialog;

import com.yanzhenjie.permission.Action;

import com.renvozo.groupdating.ui.profile.UploadImageDialog;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public final class UploadPermissionAction implements Action<List<String>> {

    public final UploadImageDialog dialog;

    public UploadPermissionAction(UploadImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final List<String> value) {
        UploadImageDialog dialog = this.dialog;
        CommonTipDialog.Companion companion = CommonTipDialog.Companion;
        // All three texts are resolved from string resources at call time, so they follow the
        // current locale.
        String title = StringUtils.getString(R.string.permission_tips);
        String message = StringUtils.getString(R.string.permission_storage_denied_desc);
        String confirmText = StringUtils.getString(R.string.permission_goto_system_setting);
        // mask 20: the third and fifth arguments use their default values
        CommonTipDialog tipDialog = companion.create(title, message, null, confirmText, false);
        // The listener is attached before show, so the tip is never on screen without its handler.
        tipDialog.setListener(new UploadImagePermissionCallback(dialog));
        // The tip uses the dialog's child fragment manager and an empty tag, so it is dismissed
        // together with the upload dialog.
        tipDialog.show(dialog.getChildFragmentManager(), "");
    }
}
