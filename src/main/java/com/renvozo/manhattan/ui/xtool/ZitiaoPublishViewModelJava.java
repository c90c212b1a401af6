/*
 * Uploads the selected images, sends their URLs to an OCR service, and reports status, progress
 * and results through LiveData. uploadImages reuses URLs cached per local path in the
 * "module_upload" store and starts an upload for every other path. Each finished upload records
 * its URL and progress, then calls tryStartOcr, which submits the recognition request once the URL
 * count equals the image count. A 100 ms timer thread reads the shared uploadProgressMap for the
 * first 50 points of the progress bar and adds a time-based estimate for the rest. onCleared
 * cancels the uploads and stops the timer.
 */
package com.renvozo.manhattan.ui.xtool;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.ui.BaseViewModelJava;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.meitu.MPuffBean;

import lib.core.app.common.util.AppInfo;
import lib.core.app.common.util.NetworkEnv;
import lib.core.app.model.callback.OcrCallback;
import lib.core.app.network.api.SpeakerService;
import lib.core.app.network.api.client.RequestCenter;
import lib.core.base.app.AppHolder;
import lib.core.base.common.upload.UploadPaths;
import lib.core.upload.PuffCall;
import lib.core.upload.PuffContext;
import lib.core.upload.client.PuffClient;
import lib.core.upload.client.PuffHttpClient;
import lib.core.upload.config.PuffGlobals;
import lib.core.upload.error.PuffError;
import com.blankj.utilcode.util.CollectionUtils;
import lib.util.android.common.ModuleStore;
import app.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Status values posted in this class are -1 at start, 1 while uploading and 2 after a failed
 * upload.
 */
public class ZitiaoPublishViewModelJava extends BaseViewModelJava {
    /**
     * Upload half of the bar, 0 to 50, written by the timer thread.
     */
    public int progress;
    /**
     * Time-based OCR half, 0 to 48, advanced only after progress reaches 50.
     */
    public int displayProgress;
    /**
     * Elapsed estimate time in milliseconds; it grows by 100 per tick while the estimate runs and
     * resets to 0 while uploads are pending.
     */
    public int timerTicks;
    public boolean firstTime;
    public int counter;
    public PuffClient puffClient;
    public MutableLiveData<Integer> statusLiveData;
    public MutableLiveData<Integer> progressLiveData;
    public MutableLiveData<ConversationModel> conversationLiveData;
    public MutableLiveData<String> messageLiveData;
    public List<String> imagePaths;
    public List<String> uploadedUrls;
    /**
     * Maps each local path to a percent. Only completed files are put in, always with 100. Access
     * is synchronized because the timer thread reads the map while upload callbacks write it.
     */
    public HashMap<String, Integer> uploadProgressMap;
    public SpeakerService ocrService;
    public Timer progressTimer;

    public ZitiaoPublishViewModelJava() {
        this.firstTime = true;
        this.counter = 0;
        this.imagePaths = (List)(new ArrayList());
        this.uploadedUrls = (List)(new ArrayList());
        this.statusLiveData = new MutableLiveData();
        this.progressLiveData = new MutableLiveData();
        this.uploadProgressMap = new HashMap();
        this.conversationLiveData = new MutableLiveData();
        this.messageLiveData = new MutableLiveData();
        this.ocrService = RequestCenter.getInstance().create(SpeakerService.class);
        Context context = AppHolder.context;
        PuffConfig conf = new PuffConfig();
        PuffContext.appContext = context.getApplicationContext();
        // Outside production the upload config targets the test environment, and the log level
        // depends on the debug flag.
        conf.isTestEnv = !AppInfo.instance.isProductionEnv();
        PuffGlobals.logLevel = NetworkEnv.instance.isDebug() ? 2 : 6;
        PuffGlobals.httpClient = new PuffHttpClient();
        this.puffClient = new PuffClient(conf);
        this.statusLiveData.postValue(-1);

        // The first half of the bar follows the uploads, the second half estimates the OCR time.
        this.progressTimer = new Timer("time-progress");
        this.progressTimer.schedule(new TimerTask() {
            public void run() {
                // Once progress is 50, the upload part is no longer recomputed. When every image
                // has an entry, progress jumps straight to 50. Otherwise each finished file adds
                // 50 / n with integer division; for example, 2 of 3 done gives 16 + 16 = 32.
                if (progress != 50 && !CollectionUtils.isEmpty(imagePaths)) {
                    if (uploadProgressMap.size() == imagePaths.size()) {
                        progress = 50;
                    } else {
                        int total = 0;
                        synchronized (uploadProgressMap) {
                            for (Integer fileProgress : uploadProgressMap.values()) {
                                total = (int) (fileProgress.intValue() / 100.0F * (50 / imagePaths.size()) + total);
                            }
                        }

                        progress = total;
                    }
                }

                // The estimate runs only once uploads count as done. totalTicks allows 2500 ms per
                // image, and each 100 ms tick recomputes displayProgress from the elapsed time.
                // With 2 images totalTicks is 5000, so each tick adds 1 point; it stops at 48
                // after 48 ticks and shows 98 until results arrive.
                if (progress < 50) {
                    displayProgress = 0;
                    timerTicks = 0;
                } else if (CollectionUtils.isEmpty(imagePaths)) {
                    displayProgress = 0;
                    timerTicks = 0;
                } else if (displayProgress < 48) {
                    int totalTicks = 2500 * imagePaths.size();
                    timerTicks += 100;
                    displayProgress = timerTicks * 50 / totalTicks;
                }

                Log.d("ZitiaoPublishViewModelJava", "timer progress ： " + progress + " - " + displayProgress);
                // postValue is used because this runs on the timer thread. The sum posted here
                // never exceeds 98.
                progressLiveData.postValue(progress + displayProgress);
            }
        }, 0L, 100L);
    }

    public void uploadImages() {
        // uploadedUrls is emptied first, so the count check in tryStartOcr only counts URLs from
        // this run.
        this.statusLiveData.postValue(1);
        this.uploadedUrls.clear();
        Iterator it = this.imagePaths.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            ModuleStore draftModule = ModuleStore.get("module_upload");
            if(path != null) {
                // A URL saved for this path by an earlier upload skips the upload. It is added at
                // once, marked 100 percent, and tryStartOcr is checked.
                String rename = draftModule.getString(path, null);
                if (ResUtils.isEmpty(rename)) {
                    MPuffBean builder = puffClient.newPuffBean("manhattan", path, PuffFileType.PHOTO,
                        UploadPaths.accessToken(),
                        UploadPaths.userId());
                    Puff.Call call = puffClient.newCall(builder);
                    ((PuffCall) call).start(new ZitiaoPublishViewModelJava.PuffCallback(path));
                } else {
                    uploadedUrls.add(rename);
                    synchronized (uploadProgressMap) {
                        uploadProgressMap.put(path, 100);
                    }
                    tryStartOcr();
                }
            }
            else {
                // A null path throws here, after the uploads for earlier paths have already
                // started.
                throw new NullPointerException("Argument 'key' of type String (#0 out of 1, zero-based) is marked by @" + "androidx.annotation.NonNull" + " but got null for it");
            }
        }
    }

    public final void tryStartOcr() {
        Log.d("ZitiaoPublishViewModelJava", "tryToStartOcr : " + this.uploadedUrls.size() + "-" + this.imagePaths.size());
        // This fires only when every image has a URL. URLs are in the order they were added:
        // cached ones during the loop, uploaded ones as their uploads finish. That order can
        // differ from imagePaths.
        if (this.uploadedUrls.size() == this.imagePaths.size()) {
            this.progressLiveData.postValue(50);

            RequestCenter.getInstance().enqueue(this.ocrService.recognize(this.uploadedUrls),
                new OcrCallback(this));
        }

    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Pending uploads are cancelled and the timer is stopped. The timer field is null
        // afterwards.
        this.puffClient.cancelAll();
        this.progressTimer.purge();
        this.progressTimer.cancel();
        this.progressTimer = null;
    }

    public void updateOcrStatus(ConversationModel conversation, boolean ok) {
        if (conversation == null) {
            return;
        }

        ConversationModel model = conversation;
        Integer status;
        // A successful OCR clears the status to null and a failed one sets it to 2. A null
        // conversation is ignored.
        if (ok) {
            status = null;
        } else {
            status = 2;
        }

        model.setOcrStatus(status);
    }

    /**
     * Upload callback bound to one local path, which serves as the key for both the URL cache and
     * the progress map.
     */
    public class PuffCallback implements Puff.Callback {
        public String uploadKey;

        @Override
        public void onUploadStarted(PuffBean puffBean) {
            Log.d("ZitiaoPublishViewModelJava", "onStarted : " + puffBean.toString());
        }

        @Override
        public void onUploadProgress(String key, long current, double progress) {
            Log.d("ZitiaoPublishViewModelJava", "onProgress : " + key + "/" + current + "/" + progress);
        }

        @Override
        public void onUploadStateChanged(int i) {}

        @Override
        public void onUploadError(PuffError puffException) {}

        @Override
        public void onUploadFinished(Puff.Response result, PuffError puffException) {
            // On status 200, the URL in the body's "data" field is cached under the path, counted
            // and marked 100 percent. tryStartOcr runs in finally even when reading the URL
            // throws, but then nothing was added and the counts cannot match on that call.
            if (200 == result.statusCode) {
                try {
                    String url = result.body.getString("data");
                    ModuleStore draftModule = ModuleStore.get("module_upload");
                    draftModule.put(this.uploadKey, url);
                    uploadedUrls.add(url);
                    synchronized (uploadProgressMap) {
                        uploadProgressMap.put(this.uploadKey, 100);
                    }
                    Log.d("ZitiaoPublishViewModelJava", "uploadSuccess : " + url);
                } catch (Exception ex) {
                    Log.w("ZitiaoPublishViewModelJava", ex);
                } finally {
                    tryStartOcr();
                }
            } else {
                // A failed upload shows the transcode-failed state (2), whose retry uploads again.
                statusLiveData.postValue(2);
            }

        }

        public PuffCallback(String uploadKey) {
            super();
            this.uploadKey = uploadKey;
        }
    }
}
