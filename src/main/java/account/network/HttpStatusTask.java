package account.network;

import app.account.event.LoginResultCallback;

/**
 * HttpStatusTask will be executed on error, it will trigger the callback,
 * see {@link LoginResultCallback}
 *
 */
public final class HttpStatusTask implements Runnable {
    public final LoginResultCallback callback;
    public final int statusCode;

    public HttpStatusTask(LoginResultCallback callback, int statusCode) {
        this.callback = callback;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        // Only the status code reaches the callback. The response body is never parsed for non-200
        // responses.
        if (callback != null) {
            callback.onFail("http status code " + statusCode);
        }
    }

}
