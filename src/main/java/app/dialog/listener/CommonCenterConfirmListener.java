/*
 * Confirm handler bound to one center dialog. The callback always receives null as its argument,
 * unlike the input dialog's confirm handler, which passes the typed text.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;

/**
 * Confirm button handler: runs the confirm callback, if one is set, then closes.
 */
public final class CommonCenterConfirmListener implements View.OnClickListener {
    public final CommonCenterDialog dialog;

    public CommonCenterConfirmListener(CommonCenterDialog commonCenterDialog) {
        dialog = commonCenterDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonCenterDialog commonCenterDialog = dialog;
        ConfirmCallback confirmCallback = commonCenterDialog.getListener();
        if (confirmCallback != null) {
            confirmCallback.onConfirm(null);
        }
        // Uses the same state-loss-tolerant dismiss as the cancel handler.
        commonCenterDialog.dismissAllowingStateLoss();
    }
}
