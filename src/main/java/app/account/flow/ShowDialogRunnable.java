/*
 * Builds and shows a confirm-only dialog for a message, with no cancel button and no dismissal by
 * touching outside, whose listener is a DismissListener wrapping the given callback.
 */
package app.account.flow;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;

import app.account.span.ActionDialog;

public final class ShowDialogRunnable implements Runnable {

    public final BaseAccountSdkActivity activity;
    public final String message;
    public final PhoneAccountActions.RegisterCallback dialogCallback;

    public ShowDialogRunnable(BaseAccountSdkActivity activity, String message, PhoneAccountActions.RegisterCallback callback) {
        this.activity = activity;
        this.message = message;
        this.dialogCallback = callback;
    }

    @Override
    public final void run() {
        BaseAccountSdkActivity activity = this.activity;
        ActionDialog.Builder builder = new ActionDialog.Builder(activity);
        builder.content = this.message;
        builder.confirmText = activity.getString(R.string.accountsdk_sure);
        builder.showCancel = false;
        builder.cancelableOnOutside = false;
        builder.listener = new DismissListener(dialogCallback);
        // The dialog is stored in the static PhoneAccountActions.alertDialog before it is shown,
        // so each run replaces the previously stored dialog reference.
        PhoneAccountActions.alertDialog = builder.create();
        PhoneAccountActions.alertDialog.show();
    }
}
