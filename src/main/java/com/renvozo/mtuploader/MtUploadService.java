/*
 * A bound Android service that takes upload requests from client processes over a Messenger and
 * runs each upload on one of two storage backends, picked from the token's order list. It reports
 * start, progress, retry, success and failure back to the client that registered. Clients register
 * with what 1 under an uploadClientId; the ClientRegistry maps that id to the reply Messenger and
 * to the client's pending MtUploadBean list, which every reply path reads through
 * getClientMessenger and prunes through removeClientUploadBean. A new upload (what 4) goes to
 * prepareAndUpload, which installs an UploadCallback and either fetches a token on the thread pool
 * or calls startQnOrMtyunUpload directly. Stop requests put beans into UploadUtils.pendingRemovals
 * under recorderLock, and each attempt checks that set before it starts.
 */
package com.renvozo.mtuploader;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpToken;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.qiniu.android.utils.UrlSafeBase64;
import app.upload.CompleteListener;
import app.upload.ProgressListener;
import app.upload.QiniuPaths;
import app.upload.QiniuUpload;
import app.upload.SecondaryUpload;
import app.upload.UploadConfigBuilder;
import app.upload.TokenUtil;
import app.upload.UploadCallback;
import app.upload.UploadTag;
import app.upload.UploadUtils;
import sdk.task.ClientInfo;
import sdk.task.ClientRegistry;
import sdk.statistic.StatisticUploadBean;
import sdk.statistic.StatisticUploadJson;
import sdk.util.FileUtil;
import sdk.util.Logger;
import sdk.util.ThreadPool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MtUploadService extends Service {

    /**
     * Static, so one configuration is shared by every upload in the process; applyBundleConfig
     * swaps the whole object rather than merging fields.
     */
    public static GlobalConfig globalConfig = new GlobalConfig.Builder().config;
    /**
     * Clients get this Messenger's binder from onBind and send every command through it;
     * IncomingHandler uses the no-argument Handler constructor, so it runs on the looper of the
     * thread that builds the service and handles one message at a time.
     */
    public final Messenger serviceMessenger = new Messenger(new IncomingHandler());
    public final ClientRegistry clientManager = new ClientRegistry();

    /**
     * Set by what 3. With backup upload off it is the per-upload limit of weak-network retries;
     * with it on, 0 still allows one retry, because onFailure takes max(1, retryCount *
     * backupUploadCount). getCurrentType compares the fail count against it to switch backends.
     */
    public int retryCount = 0;
    /**
     * Turned on by what 8; no message turns it off again.
     */
    public boolean enableBackupUpload = false;
    /**
     * Last uploader started; as a strong reference it keeps that uploader's weak cache entry from
     * being cleared.
     */
    public UploadTag mtUploader;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug("MtUploadService", "onBind");
        // Config from the binding intent is applied before the binder is returned; a bind without
        // extras leaves the current config untouched.
        applyBundleConfig(intent.getExtras());
        Message.obtain(null, 1, "sdf");
        return serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("MtUploadService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("MtUploadService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("MtUploadService", "onDestroy");
        // After this, getClientMessenger finds no client, so any callback still running sends
        // nothing.
        clientManager.clients.clear();
    }

    /**
     * Shared by onBind and what 9. A null bundle is ignored, globalConfig is replaced only when
     * apply_global_params holds a GlobalConfig, and the logger flag keeps its current value when
     * logger_enable is absent.
     */
    public final void applyBundleConfig(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        GlobalConfig newConfig = (GlobalConfig) bundle.getSerializable("apply_global_params");
        if (newConfig != null) {
            globalConfig = newConfig;
        }
        Logger.enabled = bundle.getBoolean("logger_enable", Logger.enabled);
    }

    /**
     * Static and given the service explicitly because the upload callback calls it with
     * MtUploadService.this. Sends what 105 with the failure code in keyCode, the message and the
     * statistics JSON.
     */
    public static void notifyUploadFailed(MtUploadService service, MtUploadBean uploadBean, int failCode, String errMsg) {
        Messenger messenger = service.getClientMessenger(uploadBean);
        if (messenger != null) {
            try {
                Message msg = Message.obtain(null, 105);
                Bundle reply = new Bundle();
                service.putUploadKeys(reply, uploadBean);
                reply.putInt("keyCode", failCode);
                reply.putString("message", errMsg);
                reply.putString("apmuploadinfo", StatisticUploadJson.toJson(uploadBean));
                msg.setData(reply);
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Runs even when the client has no messenger or the send throws, so a finished upload
        // never stays in its client's pending list, where a later unregister would mark it for
        // stopping.
        service.removeClientUploadBean(uploadBean);
    }

    public class IncomingHandler extends Handler {
        /**
         * Incoming codes: 1 register, 2 unregister, 3 retry count, 4 new upload, 5 stop one
         * upload, 6 pass one bean to addToRecorder, 8 enable backup upload, 9 apply config, 10
         * logger switch only. Any other code falls to the default Handler.
         */
        @Override
        public void handleMessage(Message msg) {
            Logger.logDebug("MtUploadService", "msg:" + msg.what);
            switch (msg.what) {
                case 1:
                    Messenger messenger = msg.replyTo;
                    Bundle data = msg.getData();
                    // The bundle comes from another process, so it needs this class loader to
                    // recreate the app's Parcelable beans such as MtUploadBean when it is
                    // unparceled.
                    data.setClassLoader(IncomingHandler.class.getClassLoader());
                    if (data.containsKey("keyCode")) {
                        TokenUtil.hasTokenFailCountRecorder = true;
                    }
                    if (data.containsKey("clearRecord")) {
                        // Each bean listed under clearRecord goes to addToRecorder; a missing or
                        // empty list is skipped.
                        List<MtUploadBean> uploadBeans = data.getParcelableArrayList("clearRecord");
                        if (uploadBeans != null && !uploadBeans.isEmpty()) {
                            for (MtUploadBean recordBean : uploadBeans) {
                                UploadUtils.addToRecorder(recordBean);
                            }
                        }
                    }
                    clearExpiredRecorder();
                    String clientId = data.getString("uploadClientId");

                    // A repeat registration keeps the existing ClientInfo and its pending uploads
                    // and only swaps the reply Messenger, so uploads already running report to the
                    // new one.
                    ClientInfo c = clientManager.clients.get(clientId);
                    if (c == null) {
                        c = new ClientInfo(messenger);
                        clientManager.clients.put(clientId, c);
                    } else {
                        c.messenger = messenger;
                    }
                    break;
                case 2:
                    Logger.logDebug("MtUploadService", "FROM_CLIENT_MSG_UNREGISTER_CLIENT");
                    // Pending uploads are marked for stopping before the entry is removed, because
                    // afterwards the list can no longer be reached. An unknown id yields a null
                    // list, which stopUploadIfNeeded only logs.
                    clientId = msg.getData().getString("uploadClientId");
                    ClientInfo info = clientManager.clients.get(clientId);
                    List<MtUploadBean> pendingUploads = null;
                    if (info != null) {
                        pendingUploads = info.pendingUploads;
                    }
                    stopUploadIfNeeded(pendingUploads);
                    clientManager.clients.remove(clientId);
                    Logger.logDebug("MtUploadService", "unregister clientId:" + clientId);
                    break;
                case 3:
                    // Read from the field at each failure, so a new value also applies to uploads
                    // already in progress.
                    retryCount = msg.arg1;
                    Logger.logDebug("MtUploadService", "get retry count " + retryCount);
                    break;
                case 4:
                    data = msg.getData();
                    data.setClassLoader(IncomingHandler.class.getClassLoader());
                    MtUploadBean newUploadBean = data.getParcelable("uploadBean");
                    String wantingClientId = newUploadBean.getClientId();
                    Logger.logDebug("MtUploadService", "FROM_CLIENT_MSG_NEW_UPLOAD uploadId " + newUploadBean.getFile() + " clientId:" + wantingClientId);

                    // Statistics start here, before any token is fetched. A missing file is
                    // recorded as size 0 rather than failing here; with a valid token, that zero
                    // length later ends the attempt with -6 in startQnOrMtyunUpload.
                    StatisticUploadBean statisticUploadBean = new StatisticUploadBean();
                    File uploadFile = new File(newUploadBean.getFile());
                    long fileSize;
                    if (uploadFile.exists()) {
                        fileSize = uploadFile.length();
                    } else {
                        Logger.logDebug("MtStatisticUploadUtil", "The file does not exist");
                        fileSize = 0L;
                    }
                    statisticUploadBean.fileSize = fileSize;
                    statisticUploadBean.startTime = System.currentTimeMillis();
                    statisticUploadBean.tokenApp = newUploadBean.getUploadKey();
                    newUploadBean.setStatisticUploadBean(statisticUploadBean);

                    Logger.logDebug("ClientManager", "addClientUploadBean clientId " + wantingClientId + " uploadBean id:" + newUploadBean.getId());
                    ClientInfo clientInfo = clientManager.clients.get(wantingClientId);
                    // An unregistered client does not stop the upload; it still runs, but
                    // getClientMessenger returns null, so no progress or result is ever sent.
                    if (clientInfo == null) {
                        Logger.logDebug("ClientManager", "addClientUploadBean error clientInfo is null");
                    } else if (!clientInfo.pendingUploads.contains(newUploadBean)) {
                        clientInfo.pendingUploads.add(newUploadBean);
                    }
                    // A stop request left over for this bean is withdrawn first; otherwise the
                    // removePending check in startQnOrMtyunUpload would cancel the new attempt at
                    // once.
                    synchronized (UploadUtils.recorderLock) {
                        if (!UploadUtils.pendingRemovals.isEmpty()) {
                            UploadUtils.pendingRemovals.remove(newUploadBean);
                        }
                    }
                    prepareAndUpload(newUploadBean);
                    break;
                case 5:
                    data = msg.getData();
                    data.setClassLoader(IncomingHandler.class.getClassLoader());
                    MtUploadBean uploadBean = data.getParcelable("uploadBean");
                    Logger.logDebug("MtUploadService", "stopUpload:" + uploadBean.getId());
                    // Stopping only marks the bean; it takes effect when startQnOrMtyunUpload next
                    // checks removePending for it, at the first start or at a retry.
                    synchronized (UploadUtils.recorderLock) {
                        if (!UploadUtils.pendingRemovals.contains(uploadBean)) {
                            UploadUtils.pendingRemovals.add(uploadBean);
                        }
                    }
                    break;
                case 6:
                    data = msg.getData();
                    data.setClassLoader(IncomingHandler.class.getClassLoader());
                    UploadUtils.addToRecorder((MtUploadBean) data.getParcelable("uploadBean"));
                    break;
                case 8:
                    enableBackupUpload = true;
                    break;
                case 9:
                    // Code 9 applies a full config bundle; code 10 below touches only the logger
                    // flag and tolerates a missing bundle.
                    applyBundleConfig(msg.getData());
                    break;
                case 10:
                    data = msg.getData();
                    if (data != null) {
                        Logger.enabled = data.getBoolean("logger_enable", Logger.enabled);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Adds each pending bean to pendingRemovals once, under recorderLock, the same lock the
     * new-upload and stop paths take.
     */
    private void stopUploadIfNeeded(final List<MtUploadBean> pendingUploads) {
        if (pendingUploads != null && pendingUploads.size() > 0) {
            Logger.logDebug("MtUploadService", "stopUpload:" + pendingUploads.size());
            synchronized (UploadUtils.recorderLock) {
                for (MtUploadBean pendingUpload : pendingUploads) {
                    if (!UploadUtils.pendingRemovals.contains(pendingUpload)) {
                        UploadUtils.pendingRemovals.add(pendingUpload);
                    }
                }
            }
        } else {
            Logger.logDebug("MtUploadService", "stopUpload: is empty");
        }
    }

    /**
     * Entry for the first attempt and every retry. Each call installs a fresh callback closing
     * over the same bean, then either starts a background token fetch, whose result continues in
     * TokenFetchCallback, or goes straight to startQnOrMtyunUpload when the bean already holds a
     * token.
     */
    public void prepareAndUpload(final MtUploadBean uploadBean) {
        uploadBean.setCallback(
                new UploadCallback() {
                    // Does nothing; the cancellation found in startQnOrMtyunUpload arrives through
                    // onFailure with -2 instead.
                    @Override
                    public void onCancel(String uploadId, int err) {
                    }

                    @Override
                    public void onStart(String uploadId) {
                        Messenger messenger = getClientMessenger(uploadBean);
                        if (messenger != null) {
                            try {
                                Message msg = Message.obtain(null, 102);
                                Bundle reply = new Bundle();
                                putUploadKeys(reply, uploadBean);
                                msg.setData(reply);
                                messenger.send(msg);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Marks the statistics as result 0 at 100 percent, sends what 104 with the
                    // backend message and statistics JSON, and drops the bean from the pending
                    // list even when no client is listening.
                    @Override
                    public void onSuccess(String uploadId, String message) {
                        uploadBean.getStatisticUploadBean().result = 0;
                        uploadBean.getStatisticUploadBean().endTime = System.currentTimeMillis();
                        uploadBean.getStatisticUploadBean().progress = 100;
                        try {
                            Messenger messenger = getClientMessenger(uploadBean);
                            if (messenger != null) {
                                Message msg = Message.obtain(null, 104);
                                Bundle reply = new Bundle();
                                putUploadKeys(reply, uploadBean);
                                reply.putString("message", message);
                                reply.putString("apmuploadinfo", StatisticUploadJson.toJson(uploadBean));
                                msg.setData(reply);
                                messenger.send(msg);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        removeClientUploadBean(uploadBean);
                    }

                    @Override
                    public void onFailure(String uploadId, int err, String errInfo) {
                        Logger.logDebug("MtUploadService", "onFail:" + uploadId + " failCode:" + err + " message:" + errInfo);
                        // Result -3 marks a user cancel, which startQnOrMtyunUpload reports as -2;
                        // every other failure gets -2. Error codes below -20000 get the c: prefix,
                        // all others qn:, and a 401 overwrites it below with t:.
                        uploadBean.getStatisticUploadBean().result = err == -2 ? -3 : -2;
                        if (err < -20000) {
                            uploadBean.getStatisticUploadBean().errorCode = "c:" + err;
                        } else {
                            uploadBean.getStatisticUploadBean().errorCode = "qn:" + err;
                        }
                        // Number of backends in the token's order list; 0 when the bean has no
                        // token or no order.
                        int backupUploadCount = 0;
                        if (uploadBean.getTokenBean() != null && uploadBean.getTokenBean().getOrder() != null) {
                            backupUploadCount = uploadBean.getTokenBean().getOrder().size();
                        }
                        Logger.logDebug("MtUploadService", "mEnableBackupUpload:" + enableBackupUpload + " backupUploadCount:" + backupUploadCount);

                        boolean isTokenInvalidate =  (err == 401);

                        // network-level failures that are worth retrying
                        boolean isWeakNetwork = (err == -1 || err == -1001 || err == -1003 || err == -1004 || err == -1005);

                        // A rejected token is dropped and fetched once more: with
                        // getTokenFailCount 0 it becomes 1 and prepareAndUpload starts a
                        // TokenFetchTask, since the token is now null; a second 401 on the same
                        // bean reports what 105.
                        if (isTokenInvalidate) {
                            uploadBean.getStatisticUploadBean().errorCode = "t:" + err;
                            Logger.logDebug("MtUploadService", "isTokenInvalidate auto restart");
                            uploadBean.setTokenBean(null);
                            int tokenFailCount = uploadBean.getGetTokenFailCount();
                            Logger.logDebug("MtUploadService", "getTokenFailCount " + tokenFailCount);
                            if (tokenFailCount < 1) {
                                uploadBean.setGetTokenFailCount(tokenFailCount + 1);
                                prepareAndUpload(uploadBean);
                            } else {
                                notifyUploadFailed(MtUploadService.this, uploadBean, err, errInfo);
                            }
                        } else {
                            // Example: retryCount 2 and an order of two backends. With backup
                            // upload on the limit is max(1, 2 * 2) = 4, so fail counts 0 to 3
                            // retry and getCurrentType moves to the second backend once the count
                            // passes 2. With it off the limit is 2, so the count never passes
                            // retryCount and the first backend is always used.
                            if (isWeakNetwork && uploadBean.getFailCount() < (enableBackupUpload ? Math.max(1, retryCount * backupUploadCount) : retryCount)) {
                                Logger.logDebug("MtUploadService", "retry upload");
                                // The count is raised before the restart so getCurrentType sees
                                // it; the client gets what 106 with the new count in keyCode.
                                int failCountAfterIncr = uploadBean.getFailCount() + 1;
                                uploadBean.setFailCount(failCountAfterIncr);
                                Messenger messenger = getClientMessenger(uploadBean);
                                if (messenger != null) {
                                    try {
                                        Message msg = Message.obtain(null, 106);
                                        Bundle reply = new Bundle();
                                        putUploadKeys(reply, uploadBean);
                                        reply.putInt("keyCode", failCountAfterIncr);
                                        msg.setData(reply);
                                        messenger.send(msg);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                prepareAndUpload(uploadBean);
                            } else {
                                // Code 701 also passes the bean to addToRecorder before the
                                // failure is reported; no retry happens here.
                                if (err == 701) {
                                    Logger.logDebug("MtUploadService", "failed code 701, clearUploadRecord, retry upload");
                                    UploadUtils.addToRecorder(uploadBean);
                                }
                                notifyUploadFailed(MtUploadService.this, uploadBean, err, errInfo);
                            }
                        }
                    }

                    // Sends what 103 with the percent, then stores it in the statistics whether or
                    // not a client is listening.
                    @Override
                    public void onProgress(String uploadId, int percent) {
                        Logger.logDebug("MtUploadService", "sendProgressCallback:" + percent);
                        Messenger messenger = getClientMessenger(uploadBean);
                        if (messenger != null) {
                            try {
                                Message msg = Message.obtain(null, 103);
                                Bundle reply = new Bundle();
                                putUploadKeys(reply, uploadBean);
                                reply.putInt("progress", percent);
                                msg.setData(reply);
                                messenger.send(msg);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        uploadBean.getStatisticUploadBean().progress = percent;
                    }

                    // Reached from TokenFetchCallback when no token could be obtained. Sends what
                    // 101 with the code and statistics JSON, adds message only when it is
                    // non-empty, and removes the bean from the pending list.
                    @Override
                    public void onError(String uploadId, int errCode, String msg) {
                        Messenger messenger = getClientMessenger(uploadBean);
                        if (messenger != null) {
                            try {
                                Message message = Message.obtain(null, 101);
                                Bundle reply = new Bundle();
                                putUploadKeys(reply, uploadBean);
                                reply.putInt("keyCode", errCode);
                                reply.putString("apmuploadinfo", StatisticUploadJson.toJson(uploadBean));
                                if (!TextUtils.isEmpty(msg)) {
                                    reply.putString("message", msg);
                                }
                                message.setData(reply);
                                messenger.send(message);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        removeClientUploadBean(uploadBean);
                    }
                }
        );

        // no token yet: fetch one in the background first
        if (uploadBean.getTokenBean() == null) {
            long startTime = System.currentTimeMillis();
            TokenFetchTask tokenFetchTask = new TokenFetchTask(this, uploadBean, startTime);
            ThreadPool.executor.execute(tokenFetchTask);
            return;
        }
        startQnOrMtyunUpload(uploadBean);
        Logger.logDebug("MtUploadService", uploadBean.getTokenBean().toString());
    }

    /**
     * Removes by MtUploadBean equality; for an unknown or unregistered client it only logs.
     */
    public final void removeClientUploadBean(MtUploadBean uploadBean) {
        String clientId = uploadBean.getClientId();
        Logger.logDebug("ClientManager", "removeClientUploadBean clientId " + clientId + " uploadBean id:" + uploadBean.getId());
        ClientInfo clientInfo = clientManager.clients.get(clientId);
        if (clientInfo == null) {
            Logger.logDebug("ClientManager", "removeClientUploadBean error, clientInfo is null");
        } else {
            clientInfo.pendingUploads.remove(uploadBean);
        }
    }

    /**
     * Every reply carries uploadKey and uploadId so the client can tell which upload it concerns.
     */
    public final void putUploadKeys(@NonNull Bundle reply, @NonNull MtUploadBean uploadBean) {
        reply.putString("uploadKey", uploadBean.getUploadKey());
        reply.putString("uploadId", uploadBean.getId());
    }

    /**
     * Starts one attempt for a bean that already holds a token: honours a pending stop, picks the
     * backend, gets or creates a cached uploader, fills the statistics, then either posts an early
     * result for a missing or invalid token or an empty file, or calls UploadManager.put.
     */
    public final void startQnOrMtyunUpload(MtUploadBean uploadBean) {
        // A bean in pendingRemovals fails at once with -2; onFailure turns that into result -3,
        // and since -2 is neither 401 nor a weak-network code it ends with what 105.
        if (UploadUtils.removePending(uploadBean)) {
            Logger.logDebug("MtUploadService", "isCurrUploadNeedCancel");
            uploadBean.getCallback().onFailure(uploadBean.getId(), -2, "user cancel upload");
            return;
        }
        String currentType = getCurrentType(uploadBean);
        ResponseInfo response = null;
        if (currentType.equalsIgnoreCase("qiniu")) {
            MtTokenItem qn = uploadBean.getTokenBean().getQiniu();
            Logger.logDebug("QnUploadManager", "host:" + qn.getUrl());
            QiniuUpload qiniuUpload;
            // one uploader instance per token item, shared while still referenced
            synchronized (QiniuUpload.class) {
                // The key is the token item as JSON, so uploads with identical token items share
                // one QiniuUpload; the class lock makes lookup and insert one step, so two threads
                // cannot each create an instance.
                String cacheKey = UploadConfigBuilder.tokenToJson(qn);
                WeakReference<QiniuUpload> reference = QiniuUpload.instances.get(cacheKey);
                qiniuUpload = reference == null ? null : reference.get();
                if (qiniuUpload == null) {
                    qiniuUpload = new QiniuUpload(uploadBean, qn);
                    QiniuUpload.instances.put(cacheKey, new WeakReference<>(qiniuUpload));
                }
            }
            uploadBean.setMtUploader(qiniuUpload);
            mtUploader = qiniuUpload;
        } else if (currentType.equalsIgnoreCase("mtyun")) {
            MtTokenItem mty = uploadBean.getTokenBean().getMtyun();
            Logger.logDebug("MtUploadManager", "host:" + mty.getUrl());
            SecondaryUpload mtUpload;
            // Same get-or-create for the second backend, with its own map instances2.
            synchronized (SecondaryUpload.class) {
                String cacheKey = UploadConfigBuilder.tokenToJson(mty);
                WeakReference<SecondaryUpload> reference = SecondaryUpload.instances2.get(cacheKey);
                mtUpload = reference == null ? null : reference.get();
                if (mtUpload == null) {
                    mtUpload = new SecondaryUpload(uploadBean, mty);
                    SecondaryUpload.instances2.put(cacheKey, new WeakReference<>(mtUpload));
                }
            }
            uploadBean.setMtUploader(mtUpload);
            mtUploader = mtUpload;
        }

        if (uploadBean.getMtUploader() != null) {
            MtTokenItem item = null;
            currentType = getCurrentType(uploadBean);
            if (currentType.equalsIgnoreCase("qiniu")) {
                item = uploadBean.getTokenBean().getQiniu();
            } else if (currentType.equalsIgnoreCase("mtyun")) {
                item = uploadBean.getTokenBean().getMtyun();
            }
            Configuration configuration = ((QiniuUpload) uploadBean.getMtUploader()).uploadConfig;
            // Without a Configuration only a warning is logged, and only when logging is on; the
            // chunk, domain and mode statistics stay unset and the upload goes on.
            if (configuration == null) {
                if (Logger.enabled) {
                    Log.w("MtUploadSDK", "[MtUploadService] Configuration == null!!!!!!! Impossible!!!");
                }
            } else {
                uploadBean.getStatisticUploadBean().chunkSize = configuration.chunkSize;
                uploadBean.getStatisticUploadBean().domain = item.getUrl();
                // Mode 0 when the file is no longer than putThreshold, 1 for anything larger.
                uploadBean.getStatisticUploadBean().mode = new File(uploadBean.getFile()).length() <= configuration.putThreshold ? 0 : 1;
            }
            String key = item.getKey();
            String token = item.getToken();
            QiniuUpload uploader = (QiniuUpload) uploadBean.getMtUploader();
            Logger.logDebug("QnUploadManager", "startUpload");
            // The bean is registered under its storage key; a later upload with the same key
            // replaces this entry.
            uploader.keyGenerator.beanMap.put(key, uploadBean);
            UploadCallback callback = uploadBean.getCallback();
            String uploadId = uploadBean.getId();
            CompleteListener completeListener = new CompleteListener(uploader, callback, uploadId);
            UploadOptions options = new UploadOptions(null, null, false,
                    new ProgressListener(uploader, callback, uploadId), uploader.new CancelChecker(uploadBean));
            String filePath = uploadBean.getFile();
            // onStart is sent before the token and file checks, so the client sees what 102 even
            // for an attempt that ends at once with an early result.
            callback.onStart(uploadId);
            UploadManager storageUploader = uploader.uploadManager;
            File file = new File(filePath);

            // the token is three ':'-separated parts, the last one a Base64 encoded JSON policy
            UpToken uploadToken = UpToken.NULL;
            String[] tokenParts = null;
            try {
                // A null token makes split throw, which the catch below absorbs, leaving
                // tokenParts null.
                tokenParts = token.split(":");
            } catch (Exception e) {
                // an unparsable token stays INVALID
            }
            if (tokenParts != null && tokenParts.length == 3) {
                byte[] policyBytes = UrlSafeBase64.decode(tokenParts[2]);
                JSONObject policy = null;
                try {
                    policy = new JSONObject(new String(policyBytes));
                } catch (JSONException e) {
                    // an unparsable policy stays INVALID
                }
                // UpToken.parse is called only when the policy has a non-empty scope and a
                // non-zero deadline; otherwise uploadToken stays UpToken.NULL.
                if (policy != null && !policy.optString("scope").equals("") && policy.optInt("deadline") != 0) {
                    uploadToken = UpToken.parse(token);
                }
            }

            // Outcomes: a null or empty token gives -4 "no token"; a parsed token with a
            // zero-length file gives -6; a parsed token with a non-empty file leaves response null
            // and starts the real upload; any other token gives invalidArgument.
            String tokenError = token != null && !token.equals("") ? null : "no token";
            if (tokenError != null) {
                response = ResponseInfo.create(null, -4, "", "", "", "", "", "", 80, 0.0, 0L, tokenError, uploadToken);
            } else if (uploadToken != UpToken.NULL) {
                if (file.length() == 0L) {
                    response = ResponseInfo.create(null, -6, "", "", "", "", "", "", 80, 0.0, 0L, "file or data size is zero", uploadToken);
                }
            } else {
                response = ResponseInfo.invalidArgument("invalid token", uploadToken);
            }
            if (response != null) {
                final ResponseInfo earlyResponse = response;
                // Early results are posted to the main thread and fed to the same CompleteListener
                // that wraps the callback, so they travel the same route as a finished transfer.
                AsyncRun.runInMain(() -> completeListener.complete(key, earlyResponse, null));
            } else {
                storageUploader.put(file, key, token, completeListener, options);
            }
        }
    }

    /**
     * Deletes under QiniuPaths.cacheDir through FileUtil.deleteFiles and logs how many
     * milliseconds it took.
     */
    private void clearExpiredRecorder() {
        long current = System.currentTimeMillis();
        FileUtil.deleteFiles(new File(QiniuPaths.cacheDir), true);
        Logger.logDebug("MtRecorderManager", "clear expired recorders cost:" + String.valueOf((System.currentTimeMillis() - current)));
    }

    /**
     * Returns null when the client never registered, has unregistered or the service was
     * destroyed; every caller then skips its reply.
     */
    public final Messenger getClientMessenger(MtUploadBean uploadBean) {
        String wantingId = uploadBean.getClientId();
        Logger.logDebug("MtUploadService", "getCMessenger:" + wantingId);
        ClientInfo clientInfo = clientManager.clients.get(wantingId);
        return clientInfo == null ? null : clientInfo.messenger;
    }

    /**
     * Index 1 once the fail count exceeds retryCount, else 0, clamped to the last entry. Example:
     * retryCount 2 and order [qiniu, mtyun] give qiniu for counts 0 to 2 and mtyun from 3; a
     * one-entry order always gives its only entry.
     */
    public final String getCurrentType(MtUploadBean uploadBean) {
        int failCount = uploadBean.getFailCount();
        int nextTryPos = failCount > retryCount ? 1 : 0;
        nextTryPos = nextTryPos >= uploadBean.getTokenBean().getOrder().size() ? uploadBean.getTokenBean().getOrder().size() - 1 : nextTryPos;
        String currType = uploadBean.getTokenBean().getOrder().get(nextTryPos);
        Logger.logDebug("MtUploadService", "getCurrentType " + currType);
        return currType;
    }
}
