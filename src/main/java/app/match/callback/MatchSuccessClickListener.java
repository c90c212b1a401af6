/*
 * Confirms MatchSuccessDialog by notifying its ConfirmCallback, if one is set, and then dismissing
 * the dialog.
 */
package app.match.callback;

import android.view.View;

import com.renvozo.groupdating.ui.match.MatchSuccessDialog;

import app.dialog.listener.ConfirmCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MatchSuccessClickListener implements View.OnClickListener {

    public final MatchSuccessDialog dialog;

    public MatchSuccessClickListener(MatchSuccessDialog matchSuccessDialog) {
        this.dialog = matchSuccessDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MatchSuccessDialog matchSuccessDialog = this.dialog;
        MatchSuccessDialog.Companion companion = MatchSuccessDialog.Companion;
        Intrinsics.checkNotNullParameter(matchSuccessDialog, "this$0");
        // The callback runs before the dismissal, and onConfirm always receives null here.
        ConfirmCallback confirmCallback = matchSuccessDialog.getListener();
        if (confirmCallback != null) {
            confirmCallback.onConfirm(null);
        }
        // dismissAllowingStateLoss avoids an exception if the click arrives after the host's state
        // has been saved.
        matchSuccessDialog.dismissAllowingStateLoss();
    }
}
