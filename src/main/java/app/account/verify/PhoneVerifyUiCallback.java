/*
 * Kotlin callback that ignores its Boolean argument and restarts the 60 countdown on the UI thread
 * through CountdownRunnable. It always returns null rather than Unit.
 */
package app.account.verify;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhoneVerifyUiCallback implements Function1<Boolean, Unit> {

    public final AccountSdkVerifyPhoneActivity activity;

    public PhoneVerifyUiCallback(AccountSdkVerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Boolean unused) {
        this.activity.runOnUiThread(new CountdownRunnable(this.activity));
        return null;
    }
}
