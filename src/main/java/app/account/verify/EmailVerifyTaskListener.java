/*
 * Dialog actions for the e-mail verification screen. Confirm resends the verification e-mail, but
 * only when the network check passes. Cancel finishes the screen with result code 19 and an empty
 * intent. The third action does nothing.
 */
package app.account.verify;

import android.content.Intent;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;

import account.login.AppealHelper;
import app.account.span.ActionDialog;

public class EmailVerifyTaskListener implements ActionDialog.DialogActionListener {
    public final AccountSdkVerifyEmailActivity activity;

    public EmailVerifyTaskListener(AccountSdkVerifyEmailActivity me) {
        this.activity = me;
    }

    @Override
    public void onOther() {
    }

    @Override
    public void onConfirm() {
        if (!AppealHelper.checkNetwork(activity, true)) {
            return;
        }
        activity.resendVerifyEmail();
    }

    @Override
    public void onCancel() {
        activity.setResult(19, new Intent());
        activity.finish();
    }

}
