/*
 * Empties the phone code activity's search box on click. Setting null text clears the field, so
 * any watcher on it sees empty text.
 */
package app.account.city.listener;

import android.view.View;

import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;

public final class ClearTextClickListener implements View.OnClickListener {
    public final AccountSdkMobilePhoneCodeActivity activity;

    public ClearTextClickListener(AccountSdkMobilePhoneCodeActivity accountSdkMobilePhoneCodeActivity) {
        this.activity = accountSdkMobilePhoneCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchEdit.setText((CharSequence) null);
    }
}
