/*
 * Adapts OkHttp's Callback to two abstract hooks: a failure is passed on with the stored task, and
 * a response is wrapped with that task in an HttpResult.
 */
package app.download.callback;

import app.net.HttpResult;
import app.net.RequestSpec;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResponseCallback {
    /**
     * Read only when the call completes, so it must be set before the request is enqueued.
     */
    public RequestSpec task;

    public abstract void handleFailure(RequestSpec requestSpec, Exception exc);

    public abstract void handleResponse(HttpResult httpResult);

    public Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            ResponseCallback.this.handleFailure(ResponseCallback.this.task, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            ResponseCallback.this.handleResponse(new HttpResult(ResponseCallback.this.task, response));
        }
    };
}
