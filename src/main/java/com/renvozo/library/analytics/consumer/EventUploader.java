/*
 * Uploads stored analytics events over HTTP POST when the main thread's message queue goes idle.
 * onEventAdded records the most urgent pending event type and a force flag. queueIdle reads those
 * flags and checks consent, refresh policy, privacy and gid, then decides whether to start one
 * background UploadThread. It decides from the event type, the last server result, elapsed time
 * and the stored event count. The thread runs drainQueue, which posts batches until data runs out
 * or a post fails. It then stamps lastUploadTime and clears uploadThread, which queueIdle uses as
 * a lock against a second concurrent upload.
 */
package com.renvozo.library.analytics.consumer;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.contract.MainProcess;

import app.analytics.MainAgent;
import app.context.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import analytics.dispatch.IdleHandlerQueue;
import analytics.dispatch.ThreadSwitchDispatcher;
import http.HttpClient;
import http.OkHttpFactory;
import logging.LogUtils;
import analytics.observer.EventAddedListener;
import analytics.permission.RefreshPolicy;
import app.storage.PrefsStorage;
import app.contract.AppListControl;
import app.collect.SettingsCache;
import analytics.event.upload.EventDataAssembler;
import analytics.event.upload.EventDataMarker;
import analytics.event.upload.RequestBuilder;

/**
 * 这个服务从 "database consumer" 窗口里面取事件，如果事件满足一定条件，那么取出一部分放到 RequestBuilder 中，然后通过http POST上传
 */

@MainProcess
public class EventUploader implements EventAddedListener, MessageQueue.IdleHandler {
    private static final String TAG = "EventUploader";

    /**
     * Set only after drainQueue returns without throwing; starts at 0, so the first time-based
     * check always exceeds the interval.
     */
    public long lastUploadTime;
    /**
     * Non-null while an upload thread is running; queueIdle skips starting another while it is
     * set.
     */
    public Thread uploadThread;
    public int lastEventType = -1;
    public boolean forceUpload = false;
    /**
     * Last response string from postData; "5XX_OR_RW_TIMEOUT" here switches queueIdle to its
     * slower retry strategy.
     */
    public String lastResult = "T";

    public final EventDataMarker listener;

    public EventUploader(EventDataMarker listener) {
        this.listener = listener;
        ThreadSwitchDispatcher dispatcher = ThreadSwitchDispatcher.instance;
        // Registers this object so queueIdle runs whenever the queue has no pending messages.
        IdleHandlerQueue.enqueueIdleHandler(this);
    }

    /**
     * Repeats build, encode and post for each batch from one EventDataAssembler. It stops on an
     * empty batch, an empty or failed request build, or a FAILED result. A "P" reply on the retry
     * causes the sent events to be deleted before continuing. A "T" reply just moves on to the
     * next batch.
     */
    public static void drainQueue(EventUploader uploader, long startTime) {
        TeemoContext context = TeemoContext.getInstance();
        RequestBuilder builder = new RequestBuilder(context);
        EventDataAssembler assembler = new EventDataAssembler(startTime, context);

        String result;
        while (true) {
            final byte[] onceData = assembler.buildOnceData();
            if (onceData == null || onceData.length <= 0) {
                break;
            }

            LogUtils.info(TAG, "Teemo want upload data len:" + onceData.length);

            byte[] requestData = null;
            try {
                requestData = builder.buildRequest(onceData);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (requestData == null || requestData.length == 0) {
                break;
            }

            POST_RESULT postRes;
            result = uploader.postData(context, requestData);
            if ("T".equals(result)) {
                uploader.lastResult = "T";
                postRes = POST_RESULT.SUCCEEDED;
            } else if ("P".equals(result)) {
                //尝试再发一次
                result = uploader.postData(context, requestData);
                if ("T".equals(result)) {
                    uploader.lastResult = "T";
                    postRes = POST_RESULT.SUCCEEDED;
                } else if ("P".equals(result)) {
                    uploader.lastResult = "P";
                    postRes = POST_RESULT.FAILED_AND_TRASH;
                } else {
                    uploader.lastResult = result;
                    postRes = POST_RESULT.FAILED;
                }
            } else if ("F".equals(result) || "H".equals(result)) {
                //尝试再发送一次
                result = uploader.postData(context, requestData);
                if ("T".equals(result)) {
                    uploader.lastResult = "T";
                    postRes = POST_RESULT.SUCCEEDED;
                } else if ("P".equals(result)) {
                    uploader.lastResult = "P";
                    postRes = POST_RESULT.FAILED_AND_TRASH;
                } else {
                    uploader.lastResult = result;
                    postRes = POST_RESULT.FAILED;
                }
            } else {
                uploader.lastResult = result;
                postRes = POST_RESULT.FAILED;
            }

            if (postRes == POST_RESULT.FAILED) {
                break;
            }

            if (postRes == POST_RESULT.FAILED_AND_TRASH) {
                assembler.deleteSentEvents();
            }
        }
    }

    /**
     * 通过HTTP POST上传数据
     *
     * @return result. “T”为成功，其他为失败标识
     */
    public final String postData(TeemoContext context, byte[] requestData) {
        long postStartTime = System.currentTimeMillis();

        LogUtils.debug(TAG, "Post: request data len:" + requestData.length);

        // Debug mode overrides the configured upload URL for every request.
        String url = context.isDebugEnabled()
                ? "https://debug.analytics.example/plain"
                : context.config.uploadUrl;

        HttpClient.HttpResponse response = OkHttpFactory.create().post2(url, requestData);

        if (listener != null) {
            long postEndTime = System.currentTimeMillis();
            MainAgent agent = (MainAgent) listener;
        }

        // errorType 3 为连接超时，4 为读取超时
        if (response.success && response.errorType != 3) {
            // Integer division picks out the 5xx class, e.g. 503 / 100 = 5, while 404 / 100 = 4
            // goes on to the body check.
            if ((response.code / 100) == 5 || response.errorType == 4) {
                // 5xx 或 读取超时，保留 event 待重试
                LogUtils.error(TAG, "Post: 5xx or read timeout");
                return "5XX_OR_RW_TIMEOUT";
            } else if (response.body != null && response.body.length != 0) {
                // 成功响应，需要处理
                String result = new String(response.body);
                LogUtils.infoFormat(TAG, "Post: http response code:%s result:%s", response.code, result);
                // The raw body text is the result code that drainQueue compares against "T", "P",
                // "F" and "H".
                return result;
            } else {
                // 非 5xx 但响应内容为空，按 5xx 处理
                LogUtils.error(TAG, "Post: http response data is null or empty. http-code:" + response.code);
                return "5XX_OR_RW_TIMEOUT";
            }
        } else {
            // 未成功发送或连接超时
            LogUtils.error(TAG, "Post: connect timeout");
            return "CONNECTION_TIMEOUT";
        }
    }

    public final void startUploadThread() {
        final long startTime = System.currentTimeMillis();
        // The UploadThread constructor already assigns uploadThread; this assignment repeats it.
        uploadThread = new UploadThread(startTime);
        try {
            uploadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field after a failed start lets a later idle pass try again.
            uploadThread = null;
        }
    }

    @Override
    public void onEventAdded(int eventType) {
        // 已记录 101 或 102 类型时不再覆盖
        if (lastEventType != 101
                && lastEventType != 102) {
            if (eventType == 103) {
                forceUpload = true;
            }
            lastEventType = eventType;
        }
    }

    @Override
    public boolean queueIdle() {
        if (lastEventType == -1) {
            lastEventType = -1;
            forceUpload = false;
            return true;
        }
        final TeemoContext context = TeemoContext.getInstance();
        // When isGdprAllowed is set, nothing is uploaded and the pending flags are dropped.
        if (context.isGdprAllowed) {
            // 没有获得用户授权，不能上传数据
            lastEventType = -1;
            forceUpload = false;
            return true;
        }

        if (!RefreshPolicy.canRefresh(context, TAG)) {
            lastEventType = - 1;
            forceUpload = false;
            return true;
        }

        if (!context.isPrivacyAllowed(PrivacyControl.C_GID)) {
            // 没有获得用户授权，不能上传数据
            lastEventType = - 1;
            forceUpload = false;
            return true;
        }

        String gid = context.sessionSource.getStatusInfo(context, false).getId();
        if (TextUtils.isEmpty(gid)) {
            // 没有 gid，不能上传数据
            lastEventType = - 1;
            forceUpload = false;
            return true;
        }
        // Snapshots the flags so the decision below uses the values seen before the reset at the
        // end.
        final int lastEventType = this.lastEventType;
        final boolean forceUpload = this.forceUpload;
        // 无论接下来成功失败，都要清理掉标识

        if (uploadThread != null) {
            this.lastEventType = -1;
            this.forceUpload = false;
            return true;
        }

        final boolean _5xx = "5XX_OR_RW_TIMEOUT".equals(lastResult);

        final AppListControl settingsProvider = context.appListControl;

        final boolean majorFlush = lastEventType == 101 || lastEventType == 102;

        // Types 101 and 102 upload immediately even after a 5xx. A forced 103 upload is held back
        // after a 5xx.
        if (majorFlush || (forceUpload && !_5xx)) {
            // 不考虑频率，允许立即上传
            LogUtils.debugFormat(TAG, "Start upload with type:%s, force:%s", lastEventType, forceUpload);
            startUploadThread();
        } else {
            // This path returns early with the same flag reset as the common exit.
            if (context.isImmediateDebug() && !_5xx) {
                LogUtils.debug(TAG, "Start upload in immediateDebugMode");
                startUploadThread();
                this.lastEventType = -1;
                this.forceUpload = false;
                return true;
            }

            // 不是那么紧急，走正常的上传策略
            final int intervalOfTimeTrigger = _5xx ? 60000
                    : ((SettingsCache) settingsProvider).getConfig().optInt("up_time", 60) * 1000;

            // Despite its name, this is the time elapsed since the last completed upload.
            final long timeLeft = System.currentTimeMillis() - lastUploadTime;
            if (timeLeft > intervalOfTimeTrigger) {
                LogUtils.debugFormat(TAG, "Start upload with time:[%s, %s]", timeLeft, intervalOfTimeTrigger);
                startUploadThread();
            } else {
                final int uploadNumThresholdTrigger = ((SettingsCache) settingsProvider).getConfig().optInt("up_number", 20);

                long itemNum = 0;
                SQLiteDatabase sqLiteDatabase = EventContentProvider.instance.dbHelper.openHelper
                        .getReadableDatabase();
                try {

                    // Only events with event_persistent=0 count toward the size trigger.
                    itemNum = DatabaseUtils.queryNumEntries(sqLiteDatabase, "events",
                            "event_persistent=0", null);
                } finally {
                    sqLiteDatabase.close();
                }

                // With the default "up_number" of 20, 20 or more stored events trigger an upload.
                if (itemNum >= uploadNumThresholdTrigger) {
                    if (!_5xx) {
                        LogUtils.debugFormat(TAG, "Start upload with size:[%s, %s]", itemNum, uploadNumThresholdTrigger);
                        startUploadThread();
                    } else if (itemNum % 10 == 0) {
                        LogUtils.debugFormat(TAG, "Start upload for 5xx strategy with size:[%s, %s]", itemNum, uploadNumThresholdTrigger);
                        startUploadThread();
                    }
                }
            }
        }
        this.lastEventType = -1;
        this.forceUpload = false;
        return true;
    }

    public class UploadThread extends Thread {

        public long startTime;

        public UploadThread(long startTime) {
            uploadThread = this;
            this.startTime = startTime;
            setName("Teemo-EventUploader");
        }

        @Override
        public void run() {
            try {
                EventUploader.drainQueue(EventUploader.this, startTime);
                lastUploadTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when drainQueue throws, so a failed upload never blocks later ones.
                // lastUploadTime stays unchanged in that case.
                uploadThread = null;
            }
        }
    }

    /**
     * Outcome of one batch post: SUCCEEDED continues, FAILED stops the loop, and FAILED_AND_TRASH
     * deletes the sent events and continues.
     */
    public enum POST_RESULT {
        SUCCEEDED, FAILED, FAILED_AND_TRASH,
    }

}
