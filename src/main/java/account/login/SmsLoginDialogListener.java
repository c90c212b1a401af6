/*
 * Handles the buttons of the SMS-login fallback dialog. Confirming opens the SMS login screen from
 * the stored activity with the stored session, while the other and cancel buttons leave everything
 * as it is.
 */
package account.login;

import android.app.Activity;

import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.span.ActionDialog;

public final class SmsLoginDialogListener implements ActionDialog.DialogActionListener {
    public final Activity activity;
    public final LoginSession loginSession;

    public SmsLoginDialogListener(Activity activity, LoginSession loginSession) {
        this.activity = activity;
        this.loginSession = loginSession;
    }

    @Override
    public void onConfirm() {
        AccountSdkLoginSmsActivity.start(activity, loginSession);
    }

    @Override
    public void onOther() {
        // do nothing
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
