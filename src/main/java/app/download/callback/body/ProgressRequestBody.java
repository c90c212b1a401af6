package app.download.callback.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.RealBufferedSink;

public class ProgressRequestBody extends RequestBody {
    public static final String TAG = "b";
    public BufferedSink bufferedSink;
    public final RequestBody delegate;
    public final ProgressListener listener;

    public interface ProgressListener {
        void onProgress(long currentBytes, long contentLength);
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.delegate = requestBody;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting wrapper around this call's sink, so a body written again (a redirect or a
        // retry) reaches the new sink and counts from zero.
        this.bufferedSink = new RealBufferedSink(new ProgressSink(this, sink));
        this.delegate.writeTo(this.bufferedSink);
        // Pushes bytes still buffered in the wrapper into the wrapped sink before writeTo returns.
        this.bufferedSink.flush();
    }
}
