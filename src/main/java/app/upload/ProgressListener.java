/*
 * Forwards Qiniu progress for one upload to an UploadCallback under the caller's upload id, as a
 * whole percent.
 */
package app.upload;

import com.qiniu.android.storage.UpProgressHandler;

public class ProgressListener implements UpProgressHandler {
    public final UploadCallback callback;
    public final String uploadId;

    public ProgressListener(QiniuUpload qiniuUpload, UploadCallback callback, String uploadId) {
        this.callback = callback;
        this.uploadId = uploadId;
    }

    @Override
    public void progress(String key, double percent) {
        // The cast truncates, so 0.999 reports 99. The value 100 appears only when percent reaches
        // 1.0.
        callback.onProgress(uploadId, (int)(percent * 100));
    }
}
