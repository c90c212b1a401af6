/*
 * Confirm button handler for the tip dialog: it calls the confirm callback with null, if one is
 * set, then closes the dialog with state loss allowed.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonTipDialog;

public final class CommonTipConfirmListener implements View.OnClickListener {
    public final CommonTipDialog dialog;

    public CommonTipConfirmListener(CommonTipDialog commonTipDialog) {
        dialog = commonTipDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonTipDialog commonTipDialog = dialog;
        ConfirmCallback confirmCallback = commonTipDialog.getListener();
        if (confirmCallback != null) {
            confirmCallback.onConfirm(null);
        }
        commonTipDialog.dismissAllowingStateLoss();
    }
}
