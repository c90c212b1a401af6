/*
 * Counts bytes as a request body is written through it, and after each forwarded write reports the
 * running count and the body's length to the body's listener, if one is set.
 */
package app.download.callback.body;

import app.download.storage.DownloadLog;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {
    public final ProgressRequestBody body;
    public long bytesWritten = 0;
    public long totalBytes = 0;

    public ProgressSink(ProgressRequestBody progressRequestBody, Sink sink) {
        super(sink);
        this.body = progressRequestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        try {
            super.write(source, byteCount);
            // Length is fetched on the first write; if the body reports zero, it is fetched again
            // on each write.
            if (this.totalBytes == 0) {
                this.totalBytes = this.body.contentLength();
            }
            this.bytesWritten += byteCount;
            DownloadLog.LOGGER.debugWithThrowable(ProgressRequestBody.TAG, "sink : " + this.bytesWritten + "/" + this.totalBytes, null);
            ProgressRequestBody.ProgressListener listener = this.body.listener;
            if (listener != null) {
                listener.onProgress(this.bytesWritten, this.totalBytes);
            }
        } catch (IllegalStateException e) {
            throw new IOException(e.getMessage());
        } catch (IllegalArgumentException e2) {
            throw new IOException(e2.getMessage());
        }
    }
}
