/*
 * Confirm button handler for the input dialog: it hands the edit field's current text to the
 * confirm callback, if one is set, then closes the dialog.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonInputDialog;

public final class CommonInputConfirmListener implements View.OnClickListener {
    public final CommonInputDialog dialog;

    public CommonInputConfirmListener(CommonInputDialog commonInputDialog) {
        dialog = commonInputDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonInputDialog commonInputDialog = dialog;
        ConfirmCallback confirmCallback = commonInputDialog.getListener();
        if (confirmCallback != null) {
            // The text is read while the dialog is still open. With no callback set, the field is
            // never read.
            confirmCallback.onConfirm(commonInputDialog.getBinding().contentEdit.getText().toString());
        }
        commonInputDialog.dismissAllowingStateLoss();
    }
}
