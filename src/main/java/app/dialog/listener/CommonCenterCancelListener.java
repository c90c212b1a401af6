package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;

/**
 * Cancel button handler: calls the cancel callback, if any, with null, then closes the dialog.
 */
public final class CommonCenterCancelListener implements View.OnClickListener {
    public final CommonCenterDialog dialog;

    public CommonCenterCancelListener(CommonCenterDialog commonCenterDialog) {
        dialog = commonCenterDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonCenterDialog commonCenterDialog = dialog;
        CancelCallback cancelCallback = commonCenterDialog.cancelCallback;
        if (cancelCallback != null) {
            cancelCallback.onCancel(null);
        }
        // Called after the callback, so the callback runs before the dialog is dismissed.
        commonCenterDialog.dismissAllowingStateLoss();
    }
}
