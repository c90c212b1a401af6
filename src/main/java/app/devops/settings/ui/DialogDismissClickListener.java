/*
 * Closes the dev-ops dialog when its view is tapped. It uses dismissAllowingStateLoss, so the
 * dismissal does not throw even after the fragment's state has been saved. The dialog reference is
 * fixed when the listener is built.
 */
package app.devops.settings.ui;

import android.view.View;

import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final DevOpsDialogFragment dialog;

    public DialogDismissClickListener(DevOpsDialogFragment devOpsDialogFragment) {
        this.dialog = devOpsDialogFragment;
    }

    //覆盖监听方法
    @Override
    public final void onClick(View view) {
        DevOpsDialogFragment devOpsDialogFragment = this.dialog;
        DevOpsDialogFragment.Companion companion = DevOpsDialogFragment.Companion;
        Intrinsics.checkNotNullParameter(devOpsDialogFragment, "this$0");
        devOpsDialogFragment.dismissAllowingStateLoss();
    }
}
