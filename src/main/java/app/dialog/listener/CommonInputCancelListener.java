/*
 * Cancel button handler for the input dialog: it closes the dialog without calling any callback,
 * so any typed text is dropped.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonInputDialog;

public final class CommonInputCancelListener implements View.OnClickListener {
    public final CommonInputDialog dialog;

    public CommonInputCancelListener(CommonInputDialog commonInputDialog) {
        dialog = commonInputDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
