package account.network;

import app.account.event.LoginResultCallback;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;

/**
 * LoginSuccessTask will be executed on success, it will trigger the callback,
 * see {@link LoginResultCallback}
 *
 */
public final class LoginSuccessTask implements Runnable {
    public final LoginResultCallback callback;
    public final AccountSdkLoginSuccessBean successBean;

    public LoginSuccessTask(LoginResultCallback callback, AccountSdkLoginSuccessBean successBean) {
        this.callback = callback;
        this.successBean = successBean;
    }

    /**
     * Posted through mainHandler, so onSuccess runs on the main thread. successBean is handed over
     * as received, and a null callback is skipped.
     */
    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(successBean);
        }
    }
}
