/*
 * Click handler that closes the bottom dialog it was built with; it ignores the clicked view and
 * runs no callback.
 */
package app.dialog.listener;

import android.view.View;

import com.renvozo.groupdating.widget.dialog.CommonBottomDialog;

public final class CommonBottomDismissListener implements View.OnClickListener {
    public final CommonBottomDialog dialog;

    public CommonBottomDismissListener(CommonBottomDialog commonBottomDialog) {
        dialog = commonBottomDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
