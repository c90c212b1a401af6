/*
 * Cancel button handler for the tip dialog: it closes the dialog with state loss allowed and calls
 * no callback.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonTipDialog;

public final class CommonTipCancelListener implements View.OnClickListener {
    public final CommonTipDialog dialog;

    public CommonTipCancelListener(CommonTipDialog commonTipDialog) {
        dialog = commonTipDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
