package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;

import app.base.util.ext.ViewClickExt;

/**
 * Confirm button handler: runs the confirm callback through ViewClickExt, if one is set, then
 * closes.
 */
public final class CommonCenterConfirmListener implements View.OnClickListener {
    public final CommonCenterDialog dialog;

    public CommonCenterConfirmListener(CommonCenterDialog commonCenterDialog) {
        dialog = commonCenterDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonCenterDialog commonCenterDialog = dialog;
        ConfirmCallback confirmCallback = commonCenterDialog.confirmCallback;
        if (confirmCallback != null) {
            ViewClickExt.invokeConfirm(confirmCallback, null, 1, null);
        }
        // The dialog closes whether or not a confirm callback is set.
        commonCenterDialog.dismissAllowingStateLoss();
    }
}
