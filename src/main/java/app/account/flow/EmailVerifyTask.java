/*
 * Closes the activity's confirm dialog and opens the email verification screen with the email,
 * password and registration token. It uses request code 18, so the result comes back to the same
 * activity's onActivityResult.
 */
package app.account.flow;

import android.content.Intent;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;

public final class EmailVerifyTask implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String email;
    public final String pwd;

    public EmailVerifyTask(final BaseAccountSdkActivity activity, final String email, final String pwd) {
        this.activity = activity;
        this.email = email;
        this.pwd = pwd;
    }

    @Override
    public void run() {
        this.activity.dismissConfirmDialog();
        final Intent intent = new Intent(activity, AccountSdkVerifyEmailActivity.class);
        intent.putExtra("email", this.email);
        intent.putExtra("pwd", this.pwd);
        // The token is read from the static RegisterEmailUtil.registerToken when run executes, not
        // when the task is built.
        intent.putExtra("token", RegisterEmailUtil.registerToken);
        this.activity.startActivityForResult(intent, 18);
    }
}
