package account.network;

import app.account.event.LoginResultCallback;

/**
 * ExceptionTask will be executed on error, it will trigger the callback,
 * see {@link LoginResultCallback}
 *
 */
public final class ExceptionTask implements Runnable {
    public final LoginResultCallback callback;
    public final Exception exception;

    public ExceptionTask(LoginResultCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Only the message is forwarded, and it may be null. exception must be non-null whenever
        // callback is set, since only callback is checked.
        if (callback != null) {
            callback.onFail(exception.getMessage());
        }
    }
}
