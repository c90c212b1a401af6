/*
 * Runs as the client's network interceptor. It proceeds with the request, then writes the
 * connection's remote socket address into the request's RequestTag, and only then returns the
 * response or rethrows the failure.
 */
package app.net.upload;

import app.log.PuffLog;

import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor.
 */
public final class InterceptorImpl implements Interceptor {
    public static final InterceptorImpl instance = new InterceptorImpl();

    @Override public Response intercept(Chain chain) throws IOException {
        long requestTime = System.currentTimeMillis();
        Response response = null;
        IOException exception = null;
        try {
            response = chain.proceed(chain.request());
        } catch (IOException ex) {
            exception = ex;
            // A CancelledException raised by the progress sink also cancels the whole call.
            if (ex instanceof CancelledException) {
                chain.call().cancel();
            }
        }
        long completionTime = System.currentTimeMillis();

        // 记录每次请求的 IP 地址
        HttpUploader.RequestTag tag = (HttpUploader.RequestTag) chain.request().tag();
        String remoteAddress;
        try {
            // If reading the address throws, it is recorded as an empty string, which execute3
            // skips.
            remoteAddress = chain.connection().socket().getRemoteSocketAddress().toString();
        } catch (Exception ex) {
            PuffLog.warn(ex);
            remoteAddress = "";
        }
        tag.remoteAddress = remoteAddress;

        if (null != exception) {
            throw exception;
        }
        return response;
    }
}
