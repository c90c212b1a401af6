/*
 * Routes OkHttp requests through a Cronet UrlRequest instead of the rest of the OkHttp chain
 * whenever enabled is true. executeQuic copies the call's method, headers and body into a request
 * on the shared engine from CronetManager and starts it. It then blocks the calling thread on a
 * CronetResponseCallback until that callback publishes an OkHttp Response or a failure. When
 * enabled is false, intercept passes the request on unchanged.
 */
package net.fenbevio;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.impl.CronetExceptionImpl;

import app.log.PuffLog;
import okio.Buffer;

public class CronetInterceptor implements Interceptor {

    /**
     * Read on every intercept; false sends the request through the remaining OkHttp chain.
     */
    public boolean enabled = true;
    /**
     * Used both as the Cronet callback executor and as the executor for reading the upload body.
     */
    public ExecutorService executor;
    /**
     * Holds the provider of the latest request that had a body; each such call overwrites it.
     */
    public UploadDataProvider uploadProvider;

    public final Response executeQuic(final Call call) throws IOException {
        final String url = call.request().url().toString();
        PuffLog.info("CronetInterceptor executeQuic url = " + url);
        // Created before the request so it can collect the body and later build a Response bound
        // to this call's request.
        CronetResponseCallback callback = new CronetResponseCallback(CronetInterceptor.this, call);
        // allowDirectExecutor permits the executor to run Cronet callbacks inline on the network
        // thread.
        UrlRequest.Builder builder = CronetManager.getEngine().newUrlRequestBuilder(url, callback, executor)
                .allowDirectExecutor()
                .setHttpMethod(call.request().method());
        Headers headers = call.request().headers();
        // Headers are copied by index, so a name that repeats is added once per value.
        for (int i = 0; i < headers.size(); i++) {
            String headerName = headers.name(i);
            String headerValue = headers.value(i);
            builder.addHeader(headerName, headerValue);
        }
        RequestBody body = call.request().body();
        if (body != null) {
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // OkHttp keeps the body's media type on the RequestBody, not in the request
                // headers, so it is added here.
                builder.addHeader("Content-Type", contentType.toString());
            }
            // The whole body is written into memory and handed over as one byte array, which gives
            // the upload a fixed length.
            Buffer source = new Buffer();
            body.writeTo(source);

            UploadDataProvider provider = UploadDataProviders.create(source.readByteArray());
            uploadProvider = provider;
            builder.setUploadDataProvider(provider, executor);
        }
        // start returns at once; awaitResponse below blocks until onSucceeded or onFailed
        // publishes a result.
        builder.build()
                .start();
        System.nanoTime();
        try {
            return callback.awaitResponse();
        }  catch(Throwable e) {
            PuffLog.warn(e);
            throw new CronetExceptionImpl("execute quic failed" + ":" + e.getMessage(), e);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!enabled) {
            return chain.proceed(chain.request());
        } else {
            // The request is taken from chain.call(), which is the call's own request rather than
            // chain.request().
            return executeQuic(chain.call());
        }
    }
}
