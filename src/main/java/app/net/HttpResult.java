/*
 * Pairs a RequestSpec with the OkHttp Response it produced, exposing the body as text and the
 * request URL.
 */
package app.net;

import java.io.IOException;

import okhttp3.Response;

public class HttpResult {
    public RequestSpec request;
    public Response response;

    public HttpResult(RequestSpec requestSpec, Response response) {
        this.request = requestSpec;
        this.response = response;
    }


    /**
     * 获取响应内容
     */
    public String getBodyString() {
        // Returns null when there is no response or the read fails; reading consumes and closes
        // the body stream.
        if (this.response != null) {
            try {
                return this.response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public String getUrl() {
        // Returns an empty string rather than null when no spec is attached.
        return this.request == null ? "" : this.request.url;
    }
}
