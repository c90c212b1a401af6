/*
 * Cancel button handler for the center dialog: it calls the dismiss listener's onInput with null,
 * if a listener is set, then closes the dialog.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;

public final class CommonCenterCancelListener implements View.OnClickListener {
    public final CommonCenterDialog dialog;

    public CommonCenterCancelListener(CommonCenterDialog commonCenterDialog) {
        dialog = commonCenterDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonCenterDialog commonCenterDialog = dialog;
        InputCallback cancelCallback = commonCenterDialog.getDismissListener();
        if (cancelCallback != null) {
            cancelCallback.onInput(null);
        }
        // Allowing state loss avoids an exception if the host's state is already saved.
        commonCenterDialog.dismissAllowingStateLoss();
    }
}
