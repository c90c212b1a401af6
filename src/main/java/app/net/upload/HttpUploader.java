/*
 * Base for uploaders that POST over one OkHttp client, built at construction from the server
 * timeouts and an optional QUIC interceptor. Subclasses build a body and call execute3. It applies
 * the request's headers and tags the request with a RequestTag, which the network interceptor
 * fills with the remote address. It then runs the call synchronously and turns the HTTP response
 * or the exception into a Puff.Response. ProgressRequestBody lets each chunk write check for
 * cancellation and post the running byte count through the shared AsyncHandler.
 */
package app.net.upload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.upload.puff.AsyncHandler;
import app.error.ErrorCodes;
import app.log.PuffLog;
import net.fenbevio.CronetInterceptor;
import app.puff.upload.UploadRecord;

import com.renvozo.puff.Puff;
import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONObject;

/**
 * 基于 OkHttp 的实现.
 *
 * @see DefaultUploader 正常上传
 * @see StubUploader
 *
 */
public abstract class HttpUploader {
    public final OkHttpClient client;

    public HttpUploader(Puff.Server configData, boolean enableQuic) {
        this.client = buildOkHttpClient(configData, enableQuic);
    }

    /**
     * QUIC heads the protocol preference list only when enabled; otherwise HTTP/2 is tried before
     * HTTP/1.1.
     */
    private OkHttpClient buildOkHttpClient(Puff.Server configData, boolean enableQuic) {
        PuffLog.debugFormat("buildOkHttpClient enableQuic = %b",enableQuic);
        CronetInterceptor quicInterceptor = null;
        if (enableQuic) {
            quicInterceptor = new CronetInterceptor();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (enableQuic) {
            builder.protocols(Collections.unmodifiableList(Arrays.asList(Protocol.QUIC, Protocol.HTTP_2, Protocol.HTTP_1_1)));
        } else {
            builder.protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1)));
        }
        // Read and write both use socketTimeout, all values in milliseconds. InterceptorImpl is
        // added as a network interceptor, where a live connection exists to read the remote
        // address from.
        builder.connectTimeout(configData.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(configData.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(configData.socketTimeout, TimeUnit.MILLISECONDS)
                .dns(DnsResolver.instance)
                .addNetworkInterceptor(InterceptorImpl.instance);

        if (quicInterceptor != null) {
            // The QUIC interceptor is an application interceptor, so it runs ahead of the network
            // interceptors.
            builder.addInterceptor(quicInterceptor);
        }

        OkHttpClient okHttpClient = builder.build();

        // The dispatcher's executor exists only on the built client, so it is handed to the
        // interceptor after build().
        if (quicInterceptor != null) {
            quicInterceptor.executor = okHttpClient.dispatcher().executorService();
        }

        return okHttpClient;
    }

    public static class ProgressRequestBody extends RequestBody {
        public final RequestBody delegate;
        public final CancelChecker cancelChecker;
        public final ProgressListener listener;

        public ProgressRequestBody(RequestBody body, CancelChecker cancelChecker, ProgressListener listener) {
            this.delegate = body;
            this.cancelChecker = cancelChecker;
            this.listener = listener;
        }

        @Override
        public long contentLength() throws IOException {
            return this.delegate.contentLength();
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return this.delegate.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The delegate writes into a buffer over the counting sink. The flush pushes any bytes
            // still held in that buffer through the count before writeTo returns.
            ProgressSink progressSink = new ProgressSink(sink);

            final BufferedSink bufferedSink = Okio.buffer(progressSink);
            delegate.writeTo(bufferedSink);
            bufferedSink.flush();
        }

        /**
         * A new sink is made for each writeTo call, so bytesWritten is the running total for that
         * one write of the body.
         */
        public class ProgressSink extends ForwardingSink {
            public long bytesWritten = 0;
            public AsyncHandler asyncHandler;

            public ProgressSink(Sink outSink) {
                super(outSink);
                // 懒加载共享的 AsyncHandler
                if (AsyncHandler.instance == null) {
                    // Double-checked creation, so every ProgressSink uses the one AsyncHandler
                    // instance.
                    synchronized (AsyncHandler.class) {
                        if (AsyncHandler.instance == null) {
                            AsyncHandler.instance = new AsyncHandler();
                        }
                    }
                }
                asyncHandler = AsyncHandler.instance;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                if (null == cancelChecker && null == listener) {
                    super.write(source, byteCount);
                    return;
                }

                // Cancellation is checked before each chunk, so the upload stops at the next write
                // after isCancelled turns true; InterceptorImpl then cancels the call.
                if (null != cancelChecker && cancelChecker.isCancelled()) {
                    throw new CancelledException();
                }

                super.write(source, byteCount);
                bytesWritten += byteCount;

                if (null != listener) {
                    // Progress is posted to the AsyncHandler's handler instead of being called on
                    // the writing thread. The runnable reads bytesWritten when it runs, so it
                    // reports the total at that moment.
                    asyncHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            outerBody().listener.onProgress(bytesWritten);
                        }
                    });
                }
            }

            ProgressRequestBody outerBody() {
                return ProgressRequestBody.this;
            }
        }
    }

    /**
     * 上传的请求
     */
    public static class UploadRequest {
        /**
         * 要上传的文件
         */
        public final File file;

        /**
         * 要上传的字节数组
         */
        public final byte[] data;

        /**
         * Multipart form 中的 form parameters
         */
        public Map<String, Object> formParams = new HashMap<>();

        /**
         * 上传时带的 HTTP headers
         */
        public Map<String, String> headers = new HashMap<>();

        /**
         * 上传的文件名. Binary 上传时可忽略
         */
        public String fileName = "?";

        /**
         * The type of content.
         */
        public String mimeType;

        /**
         * 操作记录. 可忽略.
         */
        public UploadRecord task;

        /**
         * Both file and data are kept as given; the uploaders use file when it is non-null and
         * data otherwise.
         */
        public UploadRequest(File file, byte[] data, long fileSize) {
            this.file = file;
            this.data = data;
        }
    }

    /**
     * 取消检测
     */
    public interface CancelChecker {
        /**
         * 检测当前操作是否已取消
         *
         * @return 如果操作已取消, 返回 true, 否则返回 false
         */
        boolean isCancelled();
    }

    /**
     * 上传进度 Callback
     */
    public interface ProgressListener {
        /**
         * Posted through the shared AsyncHandler.
         *
         * @param bytesUploaded number of bytes uploaded.
         */
        void onProgress(long bytesUploaded);
    }

    /**
     * Any non-empty message makes the result an error response that carries the HTTP code.
     * Otherwise the result is a success holding the parsed JSON, which is null when the body was
     * not JSON. Both kinds get the request id and every header copied as a multimap.
     */
    public final Puff.Response parseResponse(Response response) {
        final int code = response.code();
        String requestId = response.header("X-Reqid");
        if (null != requestId) {
            // Only the first comma-separated item of the trimmed header is kept: "id1,id2" gives
            // "id1".
            String[] splitted = requestId.trim().split(",");
            requestId = splitted[0];
        }

        byte[] body = null;
        // 判断服务器返回数据不为json的情况
        String message = null;

        try {
            // A failed body read leaves body null and sets the message to the exception text.
            body = response.body().bytes();
        } catch (IOException e) {
            message = e.getMessage();
        }

        final MediaType mediaType = response.body().contentType();
        // Parameters are dropped, so "application/json; charset=utf-8" compares as
        // "application/json"; a missing type becomes "".
        final String mediaTypeString = null == mediaType ? "" : mediaType.type() + "/" + mediaType.subtype();

        JSONObject jsonBody = null;

        if (mediaTypeString.equals("application/json") && body != null) {

            try {
                String bodyString = new String(body, "UTF-8");
                if (TextUtils.isEmpty(bodyString)) {
                    jsonBody = new JSONObject();
                } else {
                    jsonBody = new JSONObject(bodyString);
                }

                // On any status other than 200, the message is the JSON "error" field, or the
                // whole body text when that field is absent. An empty body parses as an empty
                // object.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    message = jsonBody.optString("error", new String(body, "utf-8"));
                }
            } catch (Exception ex) {
                // A parse failure becomes the message only for codes below 300. For 300 and above,
                // message stays null, so the result carries the code with a null JSON body.
                if (response.code() < HttpURLConnection.HTTP_MULT_CHOICE) {
                    message = ex.getMessage();
                }
            }
        } else {
            // Any non-empty, non-JSON body becomes the error message, even with status 200. A
            // missing body gives "null body", and an empty one leaves the message empty, so the
            // result is a success.
            if (body == null) {
                message = "null body";
            } else {
                message = new String(body);
            }
        }

        Puff.Response result;

        if (!TextUtils.isEmpty(message)) {
            //发生了异常
            final Puff.Error respError = new Puff.Error("upload", message, code);
            result = new Puff.Response(respError);
        } else {
            result = new Puff.Response(code, jsonBody);
        }

        result.requestId = requestId;

        Headers headers = response.headers();
        if (null != headers && headers.size() > 0) {
            result.headers.putAll(headers.toMultimap());
        }

        return result;
    }

    public static class RequestTag {
        public String remoteAddress = "";
    }

    /**
     * header() replaces any value the builder already held for that name.
     */
    public Puff.Response execute3(Request.Builder requestBuilder, UploadRequest uploadRequest) {
        if (uploadRequest.headers.size() > 0)
            for (Map.Entry<String, String> header : uploadRequest.headers.entrySet()) {
                requestBuilder.header(header.getKey(), header.getValue());
            }

        RequestTag requestTag = new RequestTag();
        // The fresh RequestTag is how InterceptorImpl passes the connected remote address back to
        // this method.
        Request request = requestBuilder.tag(requestTag).build();
        Response response;

        Puff.Response result;
        try {
            response = client.newCall(request).execute();
            result = parseResponse(response);
        } catch (Exception ex) {
            PuffLog.warnFormat("Client error: %s", ex);
            // Any exception from the call or from parsing is mapped to a numeric code by
            // ErrorCodes, and the error response carries the exception's text.
            int code = ErrorCodes.toErrorCode(ex);
            // 将 -999 映射为 -1
            if (code == -999) {
                code = -1;
            }
            final Puff.Error respError =
                    new Puff.Error("upload", ex.toString(), code);
            result = new Puff.Response(respError);
        }

        // The address is recorded even when the call failed, because the interceptor sets it
        // before rethrowing. A blank address or a missing task records nothing.
        if (!TextUtils.isEmpty(requestTag.remoteAddress) && null != uploadRequest.task) {
            uploadRequest.task.cdnAddressList.add(requestTag.remoteAddress);
        }

        return result;
    }

    public abstract Puff.Response postMultipart(
            final String url,
            final UploadRequest request,
            final CancelChecker cancelChecker,
            final ProgressListener listener);

    public abstract Puff.Response postBinary(
            final String url,
            final UploadRequest request,
            final CancelChecker cancelChecker,
            final ProgressListener listener);
}
