/*
 * Closes MatchSuccessDialog on a click without calling any confirm callback.
 */
package app.match.callback;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.renvozo.groupdating.ui.match.MatchSuccessDialog;

import kotlin.jvm.internal.Intrinsics;

public final class MatchSuccessDismissListener implements View.OnClickListener {

    public final MatchSuccessDialog dialog;

    public MatchSuccessDismissListener(MatchSuccessDialog matchSuccessDialog) {
        this.dialog = matchSuccessDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogFragment dialogFragment = this.dialog;
        MatchSuccessDialog.Companion companion = MatchSuccessDialog.Companion;
        Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
        // dismissAllowingStateLoss lets the dismissal go ahead even after the host has saved its
        // instance state, where a plain dismiss would throw.
        dialogFragment.dismissAllowingStateLoss();
    }
}
