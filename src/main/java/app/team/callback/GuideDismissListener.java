/*
 * Dismisses the user guide dialog on click without notifying its input listener.
 */
package app.team.callback;

import android.view.View;

import com.renvozo.groupdating.ui.home.UserGuideDialog;

import kotlin.jvm.internal.Intrinsics;

public final class GuideDismissListener implements View.OnClickListener {
    public final UserGuideDialog dialog;

    public GuideDismissListener(UserGuideDialog userGuideDialog) {
        this.dialog = userGuideDialog;
    }

    @Override
    public final void onClick(View view) {
        UserGuideDialog userGuideDialog = this.dialog;
        UserGuideDialog.Companion companion = UserGuideDialog.Companion;
        Intrinsics.checkNotNullParameter(userGuideDialog, "this$0");
        // Unlike GuideDialogCloseListener, nothing is reported to the listener, so this path
        // leaves whatever waits on input uncalled.
        userGuideDialog.dismissAllowingStateLoss();
    }
}
