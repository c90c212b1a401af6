/*
 * Handles the close click on the user guide dialog: it reports to the dialog's input listener with
 * no input, then dismisses the dialog.
 */
package app.team.callback;

import android.view.View;

import com.renvozo.groupdating.ui.home.UserGuideDialog;

import app.dialog.listener.InputCallback;
import kotlin.jvm.internal.Intrinsics;

public final class GuideDialogCloseListener implements View.OnClickListener {
    public final UserGuideDialog dialog;

    public GuideDialogCloseListener(UserGuideDialog userGuideDialog) {
        this.dialog = userGuideDialog;
    }

    @Override
    public final void onClick(View view) {
        UserGuideDialog userGuideDialog = this.dialog;
        UserGuideDialog.Companion companion = UserGuideDialog.Companion;
        Intrinsics.checkNotNullParameter(userGuideDialog, "this$0");
        InputCallback inputCallback = userGuideDialog.getListener();
        if (inputCallback != null) {
            // The listener gets null rather than text, so any InputCallback set on this dialog
            // must handle a null input; with no listener set, only the dismissal happens.
            inputCallback.onInput(null);
        }
        // dismissAllowingStateLoss does not throw when the click arrives after the host has saved
        // its state.
        userGuideDialog.dismissAllowingStateLoss();
    }
}
