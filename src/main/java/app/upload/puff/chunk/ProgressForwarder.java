/*
 * Wraps a progress listener and turns the byte count of the request in flight into a total for the
 * whole file, by adding the bytes already counted on the shared bean.
 */
package app.upload.puff.chunk;

import com.renvozo.puff.PuffBean;

import app.net.upload.HttpUploader;

//上传进度回调
public class ProgressForwarder implements HttpUploader.ProgressListener {
    public HttpUploader.ProgressListener delegate;
    public ChunkUploadState context;

    public ProgressForwarder(ChunkUploadState context, HttpUploader.ProgressListener listener) {
        this.delegate = listener;
        this.context = context;
    }

    /**
     * Adds the in-flight bytes to bean.uploadedSize, read under the bean's lock. For example, 8388608 plus
     * 1000 reports 8389608.
     */
    @Override
    public void onProgress(long bytes) {

        PuffBean bean = context.bean;
        long uploadedSize;
        synchronized (bean) {
            // 这里有加锁
            uploadedSize = bean.uploadedSize;
        }

        long totalUploaded = uploadedSize + bytes;
        // Without a delegate the progress report is dropped.
        if (delegate != null) {
            delegate.onProgress(totalUploaded);
        }
    }
}
