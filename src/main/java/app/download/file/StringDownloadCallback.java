/*
 * Reads a whole response body as text and passes it to onSuccess3 together with the status code
 * and the headers as a multimap; read failures and request failures both go to onError.
 */
package app.download.file;

import app.download.callback.ResponseCallback;
import app.net.HttpResult;
import app.net.RequestSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public abstract class StringDownloadCallback extends ResponseCallback {

    /**
     * 数据接收成功
     * @param statusCode 状态码
     * @param headers 响应头
     * @param response 数据
     */
    public abstract void onSuccess3(int statusCode, Map<String, List<String>> headers, String response);

    /**
     * 数据接收失败
     * @param task RequestSpec
     * @param error 异常信息
     */
    public abstract void onError(RequestSpec task, Exception error);

    @Override
    public final void handleFailure(RequestSpec request, Exception error) {
        onError(task, error);
    }

    @Override
    public final void handleResponse(HttpResult httpResult) {
        try {
            // string() reads the entire body into memory at once. An IOException while reading
            // goes to onError, and onSuccess3 is not called.
            StringBuffer sb = new StringBuffer(httpResult.response.body().string());
            int statusCode = httpResult.response.code();
            Response response = httpResult.response;
            onSuccess3(statusCode, response != null ? response.headers().toMultimap() : null, sb.toString());
        } catch (IOException ex) {
            onError(task, ex);
        }
    }
}
