package account.network;

import app.account.event.LoginResultCallback;

/**
 * account mismatch will be called when the account of the handled request does not equal to the present,
 * then the response need not be handled.
 *
 */
public final class AccountMismatchTask implements Runnable {
    public final LoginResultCallback callback;

    public AccountMismatchTask(LoginResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports the mismatch as a failure and passes nothing from the response on. A null callback
     * makes this a no-op.
     */
    @Override
    public void run() {
        if (callback != null) {
            callback.onFail("Account is different.");
        }
    }
}
