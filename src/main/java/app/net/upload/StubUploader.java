/*
 * Uploader that sends nothing: both post methods return null without a request. The constructor
 * still builds a client without QUIC from the given server settings.
 */
package app.net.upload;

import com.renvozo.puff.Puff;

/**
 * 不执行上传的实现, 总是返回 null.
 */
public class StubUploader extends HttpUploader {
    public StubUploader(Puff.Server configData) {
        super(configData, false);
    }

    @Override
    public Puff.Response postMultipart(
            final String url,
            final UploadRequest request,
            final CancelChecker cancelChecker,
            final ProgressListener listener) {
        return null;
    }

    @Override
    public Puff.Response postBinary(
            final String url,
            final UploadRequest request,
            final CancelChecker cancelChecker,
            final ProgressListener listener) {
        return null;
    }
}
