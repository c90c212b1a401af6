/*
 * Tracks whether each upload bean is uploading, pending or canceling by its presence in three maps
 * that are keyed and valued by the bean. UploadManager probes these maps with freshly built beans,
 * so lookups rely on MtUploadBean's equals and hashCode. The maps have no locking of their own;
 * UploadManager reads and changes them under its LOCK.
 */
package app.upload;

import com.renvozo.mtuploader.bean.MtUploadBean;

import sdk.util.Logger;

import java.util.HashMap;

import static app.upload.UploadTag.STATE_CANCELING;
import static app.upload.UploadTag.STATE_NONE;
import static app.upload.UploadTag.STATE_PENDING;
import static app.upload.UploadTag.STATE_UPLOADING;

public class UploadBeanStateManager {

    public final  HashMap<MtUploadBean, MtUploadBean> uploadingBeans = new HashMap<>();
    public final HashMap<MtUploadBean, MtUploadBean> pendingBeans = new HashMap<>();
    public final HashMap<MtUploadBean, MtUploadBean> cancelingBeans = new HashMap<>();

    /**
     * Maps are checked in the order pending, canceling, uploading, and the first hit wins. A bean
     * that is both canceling and pending reads as PENDING; one that is both canceling and
     * uploading reads as CANCELING.
     */
    public int getUploadState(MtUploadBean uploadBean) {
        if (pendingBeans.containsKey(uploadBean)) {
            return STATE_PENDING;
        } else if (cancelingBeans.containsKey(uploadBean)) {
            return STATE_CANCELING;
        } else if (uploadingBeans.containsKey(uploadBean)){
            return STATE_UPLOADING;
        } else {
            return STATE_NONE;
        }
    }

    /**
     * Removing as PENDING also clears the bean's canceling and uploading entries, and removing as
     * CANCELING also clears its uploading entry. Only the entry of the named state is returned, or
     * null if it was absent; NONE removes nothing.
     */
    public MtUploadBean removeBeanByState(MtUploadBean uploadBean, int state) {
        Logger.logDebug("UploadBeanStateManager", "removeBeanByState mUploading: " + uploadingBeans.size()
                + " mUploadCanceling: " + cancelingBeans.size() + " mPendingUpload: " + pendingBeans.size());
        switch(state){
            case STATE_UPLOADING:
                return uploadingBeans.remove(uploadBean);
            case STATE_PENDING:
                cancelingBeans.remove(uploadBean);
                uploadingBeans.remove(uploadBean);
                return pendingBeans.remove(uploadBean);
            case STATE_CANCELING:
                uploadingBeans.remove(uploadBean);
                return cancelingBeans.remove(uploadBean);
            case STATE_NONE:
            default:
                return null;
        }

    }


}
