/*
 * Click listener whose only action is to dismiss the dialog it was built with; no date is
 * reported.
 */
package com.renvozo.library.account.widget.date;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
