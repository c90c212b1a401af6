package account.network;

import app.account.event.LoginResultCallback;
import app.util.StringHelper;

/**
 * ThrowableTask will be executed on error, it will trigger the callback,
 * see {@link LoginResultCallback}
 *
 */
public final class ThrowableTask implements Runnable {
    public final LoginResultCallback callback;
    public final Throwable throwable;

    public ThrowableTask(LoginResultCallback callback, Throwable throwable) {
        this.callback = callback;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        if (callback != null) {
            // Uses the same "refresh fail.error:" prefix as RefreshFailTask. throwable must be
            // non-null whenever callback is set.
            callback.onFail(StringHelper.newBuilderFromString("refresh fail.error:").
                    append(throwable.getMessage()).toString());
        }
    }

}
