/*
 * Holds the process-wide FileRecorder for resume records and a list of beans whose uploads should
 * read as cancelled. getRecorder creates the recorder lazily with double-checked locking on a
 * volatile field. addToRecorder deletes a bean's records under both key prefixes. removePending
 * consumes one queued cancellation for QiniuUpload's cancel signal.
 */
package app.upload;

import com.renvozo.mtuploader.bean.MtUploadBean;
import com.qiniu.android.storage.persistent.FileRecorder;
import app.tracking.TrackingApplication;
import sdk.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadUtils {

    public static volatile FileRecorder sharedRecorder;
    public static final Object recorderLock = new Object();
    public final static List<MtUploadBean> pendingRemovals = new ArrayList<>();
    public static final Object recorderInitLock = new Object();

    /**
     * Deletes the bean's stored records for both the "qiniu" and "meitu" prefixes, so that bean's
     * next upload starts from the beginning. It does nothing if the recorder cannot be created.
     */
    public static void addToRecorder(MtUploadBean uploadBean) {
        if (sharedRecorder == null) {
            getRecorder();
        }
        if (sharedRecorder != null) {
            String key = UploadIdKeyGenerator.buildKey("qiniu", uploadBean);
            sharedRecorder.del(key);
            String key2 = UploadIdKeyGenerator.buildKey("meitu", uploadBean);
            sharedRecorder.del(key2);
        }
    }

    public static FileRecorder getRecorder() {

        if (sharedRecorder == null) {
            synchronized (recorderInitLock) {
                if (sharedRecorder == null) {
                    try {
                        // Records live in a QiniuAndroid folder under the app's files directory.
                        // If creation throws, the field stays null and a later call tries again.
                        String recorderDir = TrackingApplication.currentApplication.getFilesDir() + "/QiniuAndroid";
                        Logger.logDebug("MtUploadUtils", "recorderDir:" + recorderDir);
                        sharedRecorder = new FileRecorder(recorderDir);
                    } catch (IOException ex) {
                        Logger.logException("MtUploadUtils", ex);
                    }
                }
            }
        }
        return sharedRecorder;
    }

    /**
     * Returns true only when the bean was in the list. It removes one matching entry, so each
     * queued request reports one cancellation.
     */
    public static boolean removePending(MtUploadBean uploadBean) {
        synchronized(recorderLock) {
            if (!pendingRemovals.isEmpty()) {
                return pendingRemovals.remove(uploadBean);
            } else {
                return false;
            }
        }
    }

}
