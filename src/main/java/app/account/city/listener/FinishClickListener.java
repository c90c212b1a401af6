/*
 * On click, hides the keyboard and finishes the phone code screen. Taps that isFastClick reports
 * as too quick are ignored.
 */
package app.account.city.listener;

import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final AccountSdkMobilePhoneCodeActivity activity;

    public FinishClickListener(AccountSdkMobilePhoneCodeActivity accountSdkMobilePhoneCodeActivity) {
        this.activity = accountSdkMobilePhoneCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        // A tap flagged as fast skips both hiding the keyboard and finishing.
        if (!BaseAccountSdkActivity.isFastClick()) {
            this.activity.hideKeyboard2();
            this.activity.finish();
        }
    }
}
