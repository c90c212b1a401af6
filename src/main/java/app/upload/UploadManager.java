/*
 * Client side of an upload service reached through a bound Android service. Callers hand in beans
 * with callbacks, and each bean is tracked as uploading, pending or canceling in a shared
 * UploadBeanStateManager guarded by LOCK. Until the service connects, beans wait in the pending
 * map. On connect, an init message is sent and then the pending beans are replayed through
 * doUpload. Start and stop requests go out as Messenger messages; replies return on the main
 * thread to MessageHandler, which maps them back to the caller's bean and callback. A disconnect
 * fails every unfinished bean that is not being canceled.
 */
package app.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.tracking.TrackingApplication;
import sdk.util.Logger;
import com.renvozo.mtuploader.GlobalConfig;
import com.renvozo.mtuploader.MtUploadService;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static app.upload.UploadTag.STATE_CANCELING;
import static app.upload.UploadTag.STATE_NONE;
import static app.upload.UploadTag.STATE_PENDING;
import static app.upload.UploadTag.STATE_UPLOADING;
import static app.upload.UploadTag.UPLOAD_CANCEL_CALLBACK_MSG;
import static app.upload.UploadTag.UPLOAD_DEFAULT_INIT_MSG;
import static app.upload.UploadTag.UPLOAD_DOUPLOAD_MSG;
import static app.upload.UploadTag.UPLOAD_ERROR_CALLBACK_MSG;
import static app.upload.UploadTag.UPLOAD_FAILURE_CALLBACK_MSG;
import static app.upload.UploadTag.UPLOAD_PROGRESS_CALLBACK_MSG;
import static app.upload.UploadTag.UPLOAD_START_CALLBACK_MSG;
import static app.upload.UploadTag.UPLOAD_STOPUPLOAD_MSG;
import static app.upload.UploadTag.UPLOAD_SUCCESS_CALLBACK_MSG;

public class UploadManager {

    /**
     * Guards the state maps, serviceMessenger and serverStarting. doUpload expects its caller to
     * hold it, as every call site here does.
     */
    public static final Object LOCK = new Object();
    
    public final static UploadBeanStateManager stateManager = new UploadBeanStateManager();
    /**
     * Set when bindService is issued and cleared on connect or disconnect. Repeated startUpload
     * calls while the service is coming up therefore bind only once.
     */
    public volatile static boolean serverStarting = false;
    /**
     * Non-null only between connect and disconnect. doUpload and sendStopUpload send nothing while
     * it is null.
     */
    public static Messenger serviceMessenger = null;
    // 服务连接时随初始化消息一起发送的待清除记录
    public static final ArrayList<MtUploadBean> clearRecords = new ArrayList<>();

    /**
     * Passed to the service as the "apply_global_params" extra when binding.
     */
    public static GlobalConfig globalConfig = new GlobalConfig.Builder().config;
    public static UploadConfig config = new UploadConfig(new UploadConfig.Builder("main"));

    /**
     * Both callbacks take LOCK before touching the messenger or maps, because startUpload and
     * stopUpload read the same state from other threads.
     */
    public static ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

            Logger.logDebug("MtUpload", "onServiceConnected");
            synchronized (LOCK) {
                serviceMessenger = new Messenger(service);
                try {

                    // The init message goes out before the pending replay below. The service thus
                    // receives the client id and any records to clear ahead of the queued uploads.
                    Message msg = Message.obtain(null, UPLOAD_DEFAULT_INIT_MSG);
                    msg.replyTo = replyMessenger;
                    Bundle msgBundle = new Bundle();
                    msgBundle.putString("message", (String)null);

                    msgBundle.putString("uploadClientId", config.clientId);
                    if (!clearRecords.isEmpty()) {
                        msgBundle.putParcelableArrayList("clearRecord", clearRecords);
                    }
                    msg.setData(msgBundle);
                    serviceMessenger.send(msg);
                    // clearRecords is emptied only after a successful send. If send throws, the
                    // records stay for the next connection.
                    if (!clearRecords.isEmpty()) {
                        clearRecords.clear();
                    }
                    HashMap pendings = stateManager.pendingBeans;
                    Logger.logDebug("MtUpload", "mPendingUpload size:" + pendings.size());
                    // Each bean is removed from pending before doUpload. Otherwise doUpload would
                    // find it still PENDING and fail it with -101 as already uploading.
                    Iterator iterator = pendings.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        MtUploadBean uploadBean = (MtUploadBean)entry.getValue();
                        iterator.remove();

                        doUpload(uploadBean);
                    }
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }

                // Cleared whether or not the sends succeeded.
                serverStarting = false;
            }
        }

        // Collects the beans to fail and clears all three maps under LOCK, then calls
        // onFailure(-20001) after releasing it. Callers' callbacks therefore run without the lock
        // held.
        public void onServiceDisconnected(ComponentName name) {
            List needNotifyFailed;
            synchronized(LOCK) {
                serviceMessenger = null;
                serverStarting = false;
                Logger.logDebug("MtUpload", "onServiceDisconnected threadName:" + Thread.currentThread().getName());
                needNotifyFailed = getUnfinishedBeans();
                HashMap uploading = stateManager.uploadingBeans;
                uploading.clear();
                HashMap uploadCancel = stateManager.cancelingBeans;
                uploadCancel.clear();
                HashMap pendings = stateManager.pendingBeans;
                pendings.clear();
                if (needNotifyFailed.isEmpty()) {
                    Logger.logDebug("MtUpload", "needNotifyFailed is empty");
                    return;
                }
            }

            Iterator iterator = needNotifyFailed.iterator();
            while(iterator.hasNext()) {
                MtUploadBean uploadBean = (MtUploadBean) iterator.next();
                if (uploadBean != null) {
                    UploadCallback callback = uploadBean.getCallback();
                    if (callback != null) {
                        callback.onFailure(uploadBean.getId(), -20001, "upload server was disconnected!");
                    }
                }
            }
        }
    };

    /**
     * Bound to the main looper, so every reply callback from MessageHandler runs on the main
     * thread.
     */
    public static final Messenger replyMessenger = new Messenger(new MessageHandler(Looper.getMainLooper()));

    /**
     * Returns all pending beans plus the uploading beans not marked canceling. Canceling beans are
     * left out because stopUpload already gave them onFailure(-2). The only caller holds LOCK.
     */
    public static List getUnfinishedBeans() {
        LinkedList needNotifyFailed = new LinkedList();
        HashMap pendings = stateManager.pendingBeans;
        if (!pendings.isEmpty()) {
            Iterator iterator = pendings.entrySet().iterator();

            while(iterator.hasNext()) {
                Logger.logDebug("MtUpload", "mPendingUpload is not empty");
                Map.Entry mEntry = (Map.Entry)iterator.next();
                needNotifyFailed.add(mEntry.getValue());
            }
        }

        HashMap uploading = stateManager.uploadingBeans;
        if (!uploading.isEmpty()) {
            Iterator iterator = uploading.entrySet().iterator();

            Logger.logDebug("MtUpload", "mUploadingList is not empty");
            while(iterator.hasNext()) {
                Map.Entry mEntry = (Map.Entry)iterator.next();
                MtUploadBean value = (MtUploadBean)mEntry.getValue();
                HashMap canceling = stateManager.cancelingBeans;
                if (!canceling.containsKey(value)) {
                    needNotifyFailed.add(value);
                }
            }
        }

        return needNotifyFailed;
    }

    /**
     * Dispatches service replies by message code, reading uploadKey and uploadId from the bundle
     * to find the caller's bean.
     */
    public static class MessageHandler extends Handler {
        public MessageHandler() {
        }

        public MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            Logger.logDebug("MtUpload", "msg:" + msg.what);
            Bundle data;
            MtUploadBean uploadBean;
            // Error, success and failure replies end an upload through onUploadEndThroughFile,
            // which removes the bean from state. Start, progress and cancel replies only look the
            // bean up and leave state unchanged.
            switch(msg.what) {
                case UPLOAD_ERROR_CALLBACK_MSG: {
                    data = msg.getData();
                    String uploadKey = data.getString("uploadKey");
                    String uniqueName = data.getString("uploadId");
                    int keyCode = data.getInt("keyCode");
                    String message = null;
                    if (data.containsKey("message")) {
                        message = data.getString("message");
                    }

                    // Null here means the bean was canceling, was restarted from pending, or is
                    // unknown, so no callback fires.
                    uploadBean =  onUploadEndThroughFile(uploadKey, uniqueName);
                    if (uploadBean != null) {
                        UploadCallback callback = uploadBean.getCallback();
                        callback.onError(uniqueName, keyCode, message);
                        data.getString("apmuploadinfo");
                    }
                    break;
                }
                case UPLOAD_START_CALLBACK_MSG: {
                    data = msg.getData();
                    String uploadKey = data.getString("uploadKey");
                    String uniqueName = data.getString("uploadId");

                    uploadBean = getUploadingBean(uploadKey, uniqueName);
                    if (uploadBean != null) {
                        UploadCallback callback = uploadBean.getCallback();
                        callback.onStart(uniqueName);
                    }
                    break;
                }
                case UPLOAD_PROGRESS_CALLBACK_MSG: {
                    data = msg.getData();
                    String uniqueName = data.getString("uploadId");
                    int progress = data.getInt("progress");

                    uploadBean = getUploadingBean(data.getString("uploadKey"), uniqueName);
                    if (uploadBean != null) {
                        UploadCallback callback = uploadBean.getCallback();
                        callback.onProgress(uniqueName, progress);
                    }
                    break;
                }
                case UPLOAD_SUCCESS_CALLBACK_MSG: {
                    data = msg.getData();
                    String uniqueName = data.getString("uploadId");
                    String msgStr = data.getString("message");
                    uploadBean = onUploadEndThroughFile(data.getString("uploadKey"), uniqueName);
                    if (null != uploadBean) {
                        UploadCallback callback = uploadBean.getCallback();
                        callback.onSuccess(uniqueName, msgStr);
                        data.getString("apmuploadinfo");
                    }
                    break;
                }
                case UPLOAD_FAILURE_CALLBACK_MSG: {
                    data = msg.getData();
                    String uniqueName = data.getString("uploadId");
                    int keyCode = data.getInt("keyCode");
                    String msgStr = data.getString("message");
                    uploadBean = onUploadEndThroughFile(data.getString("uploadKey"), uniqueName);

                    if (uploadBean != null) {
                        UploadCallback callback = uploadBean.getCallback();
                        callback.onFailure(uniqueName, keyCode, msgStr);
                        data.getString("apmuploadinfo");
                    }
                    break;
                }
                case UPLOAD_CANCEL_CALLBACK_MSG: {
                    data = msg.getData();
                    String uniqueName = data.getString("uploadId");
                    int keyCode = data.getInt("keyCode");

                    // A cancel reply reaches the callback only for a bean still uploading and not
                    // marked canceling. Beans stopped through stopUpload were already told with
                    // -2.
                    uploadBean = getUploadingBean(data.getString("uploadKey"), uniqueName);
                    if (uploadBean != null) {
                        UploadCallback callback = uploadBean.getCallback();
                        callback.onCancel(uniqueName, keyCode);
                    }
                    break;
                }
                // Unknown codes go to Handler's default handleMessage, which does nothing.
                default: {
                    super.handleMessage(msg);
                    return;
                }
            }

        }
    }

    /**
     * Resolves a terminal reply by the bean's state. UPLOADING removes and returns the stored
     * bean, not the probe, so the caller's callback is available. PENDING means a new request with
     * the same key and id was queued while the old one was canceling; the old upload's end removes
     * all its entries and starts the queued bean, returning null. CANCELING just drops the bean.
     */
    public static MtUploadBean onUploadEndThroughFile(String uploadKey, String uniqueId) {
        Logger.logDebug("MtUpload", "onUploadEndThroughFile");
        MtUploadBean uploadBean = buildBean(uploadKey, uniqueId);
        synchronized (LOCK) {
            int state = stateManager.getUploadState(uploadBean);
            Logger.logDebug("MtUpload", "upload state " + state);
            switch (state) {
                case STATE_UPLOADING: {
                    return stateManager.removeBeanByState(uploadBean, state);
                }
                case STATE_PENDING: {
                    uploadBean = stateManager.removeBeanByState(uploadBean, state);
                    if (uploadBean == null) {
                        Logger.logError("MtUpload", "get state but update error!");
                        return null;
                    }
                    doUpload(uploadBean);
                    return null;
                }
                case STATE_CANCELING: {
                    stateManager.removeBeanByState(uploadBean, state);
                    return null;
                }
                case STATE_NONE: {
                    return null;
                }
                default: {
                    return null;
                }
            }
        }
    }


    /**
     * Returns null for beans being canceled, so start, progress and cancel replies are not
     * forwarded after stopUpload. Otherwise it returns the stored bean, or null if none matches.
     */
    public static MtUploadBean getUploadingBean(String uploadKey, String uploadId) {
        MtUploadBean bean = buildBean(uploadKey, uploadId);
        synchronized (LOCK) {
            HashMap mUploadCanceling = stateManager.cancelingBeans;
            if (mUploadCanceling.containsKey(bean)) {
                return null;
            } else {
                return stateManager.uploadingBeans.get(bean);
            }
        }
    }

    /**
     * Normalizes stored beans and lookup probes the same way. An empty upload key becomes null,
     * the client id is forced to config.clientId, and an empty id falls back to the file path. For
     * example, id "" with file "/tmp/a.jpg" yields id "/tmp/a.jpg".
     */
    public static void fillDefaults(MtUploadBean uploadBean) {

        if (TextUtils.isEmpty(uploadBean.getUploadKey())) {
            Logger.logDebug("MtUpload", "Use the global default upload key");
            uploadBean.setUploadKey((String) null);
        }

        uploadBean.setClientId(config.clientId);
        if (TextUtils.isEmpty(uploadBean.getId())) {
            String filePath = uploadBean.getFile();
            Logger.logDebug("MtUpload", "id is empty, set file id:" + filePath);
            uploadBean.setId(filePath);
        }
    }


    /**
     * Builds a lookup probe carrying only the fields startUpload normalizes. A reply that has just
     * uploadKey and uploadId can then match the stored bean.
     */
    public static MtUploadBean buildBean(String uploadKey, String uniqueId) {
        MtUploadBean uploadBean = new MtUploadBean();
        if (TextUtils.isEmpty(uploadKey)) {
            uploadBean.setUploadKey((String) null);
        } else {
            uploadBean.setUploadKey(uploadKey);
        }

        uploadBean.setId(uniqueId);
        fillDefaults(uploadBean);
        return uploadBean;
    }

    /**
     * Requires LOCK held by the caller. A bean in state NONE is recorded as uploading and sent to
     * the service. One already uploading or pending is rejected with onFailure(-101). One still
     * canceling is parked in pending, and onUploadEndThroughFile starts it when the old upload
     * ends.
     */
    public static void doUpload(MtUploadBean uploadBean) {
        boolean needNotify = false;
        int uploadState = stateManager.getUploadState(uploadBean);
        Logger.logDebug("MtUpload", "doUpload state " + uploadState);
        switch(uploadState) {
            case STATE_NONE:
                HashMap uploading = stateManager.uploadingBeans;
                uploading.put(uploadBean, uploadBean);
                break;
            case STATE_UPLOADING:
            case STATE_PENDING:
                needNotify = true;
                break;
            case STATE_CANCELING:
                // 正在取消中，先放入缓存队列
                HashMap pending = stateManager.pendingBeans;
                pending.put(uploadBean, uploadBean);
                return;
            default:
        }

        if (needNotify) {
            UploadCallback callback = uploadBean.getCallback();
            callback.onFailure(uploadBean.getId(), -101, "file " + uploadBean.getId() + " is already uploading");
            return;
        }

        try {
            if(serviceMessenger != null) {
                Logger.logDebug("MtUpload", "send doUpload Message " + uploadBean.getFile());
                Message msg = Message.obtain(null, UPLOAD_DOUPLOAD_MSG);
                msg.replyTo = replyMessenger;
                Bundle bundle = new Bundle();
                // The caller keeps its bean and callback; the service works on a copy of its own.
                bundle.putParcelable("uploadBean", uploadBean.parcelCopy());
                msg.setData(bundle);
                serviceMessenger.send(msg);
            }
        } catch (RemoteException ex) {
            Logger.logException("MtUpload", ex);
        }

    }

    /**
     * Sends a stop request carrying a probe bean. It changes no local state; stopUpload does that.
     */
    public static void sendStopUpload(String uploadKey, String uniqueId) {
        MtUploadBean bean = buildBean(uploadKey, uniqueId);
        Logger.logDebug("MtUpload", "sendStopUpload:" + bean.getId());
        try {
            if (serviceMessenger != null) {
                Message msg = Message.obtain(null, UPLOAD_STOPUPLOAD_MSG);
                msg.replyTo = replyMessenger;
                Bundle bundle = new Bundle();
                bundle.putParcelable("uploadBean", bean);
                msg.setData(bundle);
                serviceMessenger.send(msg);
            }

        } catch (RemoteException ex) {
            Logger.logException("MtUpload", ex);
        }
    }


    /**
     * Entry point for callers. It rejects beans without a callback or file, then normalizes the
     * bean. If the service is not connected, the bean is queued and a bind is started; if it is
     * connected, the bean goes straight to doUpload.
     */
    public static void startUpload(@NonNull MtUploadBean uploadBean) {
        Logger.logDebug("MtUpload", "startUpload");
        // Without a callback there is nothing to report to, so the call returns silently.
        if (uploadBean.getCallback() == null) {
            Logger.logDebug("MtUpload", "MtUploadCallback is null");
            return ;
        }

        if (TextUtils.isEmpty(uploadBean.getFile())) {
            UploadCallback callback = uploadBean.getCallback();
            // Reported with a null id, as the bean has not been normalized yet.
            callback.onFailure(null, -20002, "file path is null");
            return ;
        }

        if (TextUtils.isEmpty(uploadBean.getUploadKey())) {
            Logger.logDebug("MtUpload", "Use the global default upload key");
            String defaultUploadKey = null;
            if (TextUtils.isEmpty(defaultUploadKey)) {
                UploadCallback callback = uploadBean.getCallback();
                callback.onFailure(null, -20002, "default uploadKey is null");
                return ;
            }

            uploadBean.setUploadKey((String)null);
        }
        fillDefaults(uploadBean);
        synchronized (LOCK) {
            if (serviceMessenger == null) {
                Logger.logDebug("MtUpload", "mMessenger is null mStartingServer:" + serverStarting);
                // 如果服务没有连接,将上传加入缓存队列
                HashMap pending = stateManager.pendingBeans;
                // A second start of the same bean while disconnected fails with -101, and the
                // first queued request stays.
                if (!pending.containsKey(uploadBean)) {
                    Logger.logDebug("MtUpload", "add pending upload");
                    pending.put(uploadBean, uploadBean);
                } else {
                    Logger.logDebug("MtUpload", "upload is in cache");
                    UploadCallback callback = uploadBean.getCallback();
                    if (callback != null) {
                        callback.onFailure(uploadBean.getId(), -101, "file " + uploadBean.getId() + " is already uploading");
                    }
                }

                // Only the first queued start binds. Later ones only add to pending, and
                // onServiceConnected replays them all.
                if (!serverStarting) {
                    serverStarting = true;
                    Intent serviceIntent = new Intent(TrackingApplication.currentApplication, MtUploadService.class);
                    serviceIntent.putExtra("apply_global_params", globalConfig);
                    serviceIntent.putExtra("logger_enable", Logger.enabled);
                    TrackingApplication.currentApplication.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } else {
                Logger.logDebug("MtUpload", "do upload");
                doUpload(uploadBean);
            }
            return ;
        }
    }

    /**
     * An uploading bean gets onFailure(-2) immediately and is added to canceling while staying in
     * uploading, so its state reads CANCELING. The service's terminal reply later removes it, and
     * its start, progress and cancel replies are dropped meanwhile. A pending bean is removed and
     * failed with -2.
     */
    public static void stopUpload(String uploadKey, String uniqueId) {
        Logger.logDebug("MtUpload", "stopUpload");
        synchronized (LOCK) {
            MtUploadBean uploadBean = buildBean(uploadKey, uniqueId);
            int state = stateManager.getUploadState(uploadBean);
            Logger.logDebug("MtUpload", "state: " + state);
            if (state == STATE_UPLOADING) {
                HashMap uploading = stateManager.uploadingBeans;
                MtUploadBean cancelBean = (MtUploadBean)uploading.get(uploadBean);
                if (cancelBean != null && cancelBean.getCallback() != null) {
                    cancelBean.getCallback().onFailure(cancelBean.getId(), -2, "user cancel upload");
                }
                Logger.logDebug("UploadBeanStateManager", "addCancelUploadBean " + cancelBean.getId());
                HashMap pending = stateManager.pendingBeans;
                pending.remove(cancelBean);
                HashMap canceling = stateManager.cancelingBeans;
                canceling.put(cancelBean, cancelBean);
            } else if (state == STATE_PENDING) {
                HashMap pending = stateManager.pendingBeans;
                Logger.logDebug("UploadBeanStateManager", "removePendingUploadIgnoreState PendingUpload count " + pending.size());
                MtUploadBean removed = (MtUploadBean) pending.remove(uploadBean);
                if (removed != null && removed.getCallback() != null) {
                    removed.getCallback().onFailure(removed.getId(), -2, "user cancel upload");
                }
            }

            // uploadKey is checked as passed in, before normalization. A stop without a key or id
            // updates local state but sends nothing.
            if (serviceMessenger != null && !TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(uploadKey)) {
                sendStopUpload(uploadKey, uniqueId);
            }

        }
    }
}
