/*
 * Posts an AccountEvent with code 7 and value TRUE to the shared account LiveData; being
 * stateless, one shared instance serves every caller.
 */
package account.login;

import app.account.event.AccountSdkFacade;
import app.account.event.AccountEvent;

public final class LoginSuccessNotifier implements Runnable {
    public static final LoginSuccessNotifier instance = new LoginSuccessNotifier();

    @Override
    public final void run() {
        AccountSdkFacade.accountEventLiveData.postValue(new AccountEvent(7, Boolean.TRUE));
    }
}
