/*
 * Handles the camera-permission callback for the verification dialog. It shows a tip dialog with
 * the camera-denied explanation and a go-to-settings button, and hands the tip's events to
 * VerifyImageCameraListener. It works the same way as the storage variant, apart from its message
 * and listener.
 */
package app.ui.profile.dialog;

import com.yanzhenjie.permission.Action;

import com.renvozo.groupdating.ui.profile.VerifyImageDialog;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public final class VerifyImageCameraPermissionAction implements Action<List<String>> {

    public final VerifyImageDialog dialog;

    public VerifyImageCameraPermissionAction(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final List<String> value) {
        VerifyImageDialog dialog = this.dialog;
        CommonTipDialog.Companion companion = CommonTipDialog.Companion;
        String title = StringUtils.getString(R.string.permission_tips);
        String message = StringUtils.getString(R.string.permission_camera_denied_desc);
        String confirmText = StringUtils.getString(R.string.permission_goto_system_setting);
        // mask 20: the third and fifth arguments use their default values
        CommonTipDialog tipDialog = companion.create(title, message, null, confirmText, false);
        // The listener is set before show, so the tip's buttons always have a handler.
        tipDialog.setListener(new VerifyImageCameraListener(dialog));
        // The tip is placed in the child fragment manager with an empty tag, so it is tied to the
        // verification dialog's lifecycle.
        tipDialog.show(dialog.getChildFragmentManager(), "");
    }
}
