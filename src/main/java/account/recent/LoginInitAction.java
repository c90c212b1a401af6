/*
 * Kotlin Function0 that calls startQuickLogin on the login activity and returns Unit. Kotlin code
 * can hold it as a no-argument lambda.
 */
package account.recent;

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginInitAction implements Function0 {
    public final AccountSdkLoginActivity activity;

    public LoginInitAction(AccountSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.startQuickLogin();
        return Unit.INSTANCE;
    }
}
