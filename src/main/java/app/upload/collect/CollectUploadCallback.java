/*
 * Connects one file's upload events to its collect session. A success records the JSON result in
 * the session, while a failure or an error adds an UploadResult to the shared results list. Each
 * of these three outcomes removes the file from PendingUploads and counts down the session latch
 * once. A start, progress or cancel event does neither, so the latch only reaches zero if every
 * file ends in success, failure or error.
 */
package app.upload.collect;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.renvozo.library.optimus.apm.File.UploadResultCache;
import com.renvozo.mtuploader.bean.MtUploadBean;

import app.apm.upload.PendingUploads;
import app.apm.upload.UploadResult;
import app.upload.UploadCallback;
import app.upload.UploadManager;

import java.util.List;

/**上传回调*/
public class CollectUploadCallback implements UploadCallback {

    public final String filePath;
    public final boolean flag;
    /**
     * Receives an UploadResult for each failed or errored upload; successful results go to the
     * session instead.
     */
    public final List results;
    public final CollectSession session;
    public final UploadResultCache cache;

    public CollectUploadCallback(CollectSession session, List results, boolean flag, String filePath, boolean transFlag,UploadResultCache cache, String upload_stat_key) {
        super();
        this.session = session;
        this.results = results;
        this.flag = flag;
        this.filePath = filePath;
        this.cache = cache;
    }

    @Override
    public void onStart(String path) {

    }

    @Override
    public void onSuccess(String path, String json) {
        // Uses the stored filePath rather than the path argument and marks the result as coming
        // from the original collection, not the cache.
        session.recordResult(filePath, json, flag, false);
    }

    @Override
    public void onProgress(String path, int progress) {

    }

    /**
     * Cancellation neither counts down the latch nor removes the pending entry.
     */
    @Override
    public void onCancel(String path, int responseCode) {

    }

    @Override
    public void onFailure(String path, int responseCode, String errorCode) {
        // The recorded result keeps the callback's path argument, while the pending removal below
        // uses the stored filePath.
        results.add(new UploadResult(path, responseCode, errorCode));
        PendingUploads.remove(flag, filePath, session.tag);
        session.latch.countDown();
        String tag = session.tag;
        // 参数为 null，条件恒不成立
        if (!TextUtils.isEmpty(null)) {
            MtUploadBean bean = UploadManager.buildBean(tag, null);
            synchronized (UploadManager.LOCK) {
                if (UploadManager.serviceMessenger != null) {
                    try {
                        Message message = Message.obtain(null, 6);
                        message.replyTo = UploadManager.replyMessenger;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("uploadBean", bean);
                        message.setData(bundle);
                        UploadManager.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    UploadManager.clearRecords.add(bean);
                }
            }
        }
    }

    @Override
    public void onError(String path, int responseCode, String errorCode) {
        results.add(new UploadResult(path, responseCode, errorCode));
        PendingUploads.remove(flag, filePath, session.tag);
        session.latch.countDown();
    }

}
