/*
 * Kotlin Function0 that calls register on the phone registration activity and returns Unit. Kotlin
 * code can pass that call around as a no-argument lambda.
 */
package account.recent;

import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RegisterPhoneRefreshInvoke implements Function0 {
    public final AccountSdkRegisterPhoneActivity activity;

    public RegisterPhoneRefreshInvoke(AccountSdkRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.register();
        return Unit.INSTANCE;
    }
}
