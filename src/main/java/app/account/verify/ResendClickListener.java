/*
 * Click handler that only calls handleExit(false) on the verify phone activity and ignores the
 * clicked view.
 */
package app.account.verify;

import android.view.View;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;

public final class ResendClickListener implements View.OnClickListener {

    public final AccountSdkVerifyPhoneActivity activity;

    public ResendClickListener(AccountSdkVerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleExit(false);
    }
}
