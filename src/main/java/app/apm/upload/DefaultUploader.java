/*
 * Runs APM reports asynchronously. upload fails at once if the native DataProcessor library is not
 * loaded; otherwise it wraps the request in an UploadRunnable and hands it to a shared pool
 * created on first use. On a worker, doUpload reports onStart, stops if GDPR is denied, and then
 * either posts directly or starts one UploadManager upload per file and waits on the session
 * latch. sendRequest packs everything with DataProcessor.process, posts it once and reports the
 * parsed server codes. The results.items list and the static PendingUploads state are shared with
 * the per-file callbacks.
 */
package app.apm.upload;

import android.content.Context;
import android.text.TextUtils;

import app.upload.collect.CollectSession;
import app.upload.collect.CollectUploadCallback;
import app.upload.collect.UploadFile;
import app.device.ThreadPools;
import app.storage.ApmDbInit;
import app.storage.DbHolder;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.transfer.config.ServerEnv;
import app.upload.UploadManager;

import com.renvozo.library.optimus.apm.DataProcessor;
import com.renvozo.library.optimus.apm.File.UploadResultCache;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultUploader extends Uploader {

    public DefaultUploader(final Context context) {
        DataProcessor.loadLibrariesOnce(context);
    }

    @Override
    public void upload(final String userKey, byte[] content, List<UploadFile> fileList, final UploadCallback callback) {
        // Without the native library nothing is queued: the callback gets onComplete(false) with
        // code -1 on the caller's thread and never sees onStart.
        if (!DataProcessor.isLibLoaded()) {
            if (null != callback) {
                UploadResponse response = new UploadResponse();
                response.errorInfo = "lib loaded failed!";
                response.code = -1;
                callback.onComplete(false, response);
            }
            return;
        }
        byte[] bytes;
        // A null body becomes an empty byte array, so the runnable and DataProcessor.process
        // always receive a non-null content array.
        if (content != null) {
            bytes = content;
        } else {
            String content1 = "";
            bytes = content1.getBytes();
        }
        UploadResults resultsList = new UploadResults();
        UploadRunnable runnable = new UploadRunnable(resultsList, userKey, bytes, fileList, callback);
        // The shared executor is created once; the second null check inside the class lock stops
        // two first callers from each building a pool.
        if (ThreadPools.executor == null) {
            synchronized (ThreadPools.class) {
                if (ThreadPools.executor == null) {
                    // newFixedThreadPool(3) starts with core and maximum size 3; the core size is
                    // then cut to min(processors, 3), which is 2 on a two-core device.
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
                    executor.setThreadFactory(new ThreadPools.ApmThreadFactory());
                    executor.setCorePoolSize(Math.min(Runtime.getRuntime().availableProcessors(), 3));
                    // The keep-alive must be set before allowCoreThreadTimeOut(true), which throws
                    // IllegalArgumentException while the keep-alive is still the pool's initial
                    // zero; once both are set, idle workers exit after 10 seconds.
                    executor.setKeepAliveTime(10L, TimeUnit.SECONDS);
                    executor.allowCoreThreadTimeOut(true);
                    ThreadPools.executor = executor;
                }
            }
        }
        ExecutorService service = ThreadPools.executor;
        if (service != null) {
            try {
                service.execute(runnable);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Carries one upload request onto a pool thread, where the executed flag lets sendRequest post
     * at most once.
     */
    public class UploadRunnable implements Runnable {
        public UploadResults results;
        public boolean executed = false;
        public String userKey;
        public byte[] content;
        public UploadResponse response;
        public List<UploadFile> files;
        public UploadCallback callback;
        public DbHolder logger;

        public UploadRunnable(UploadResults results, String userKey, byte[] content, List<UploadFile> files, UploadCallback callback) {
            this.results = results;
            this.userKey = userKey;
            this.content = content;
            this.files = files;
            // The process-wide DbHolder.instance is created lazily with double-checked locking, so
            // every runnable shares one ApmDbInit.
            if (DbHolder.instance == null) {
                synchronized (DbHolder.class) {
                    if (DbHolder.instance == null) {
                        DbHolder.instance = new ApmDbInit();
                    }
                }
            }
            this.logger = DbHolder.instance;
            this.callback = callback;
        }

        /**
         * 上传具体逻辑实现。
         */
        public void doUpload() {
            // onStart fires before the GDPR check, so a denied call still sees onStart followed by
            // onComplete(false).
            if (callback != null) {
                callback.onStart();
            }

            // gdprDenied was fixed when UploadParams was built; while it is true no file upload or
            // request starts, and the failure has code -1.
            if (params.gdprDenied) {
                response = new UploadResponse();
                response.errorInfo = "call is canceled because of GDPR";
                response.code = -1;
                if (callback != null) {
                    callback.onComplete(false, response);
                }
                return;
            }
            if (files == null || files.size() == 0) {

                // No files means null file results: sendRequest fails locally if requireFiles is
                // false, and with the Builder default of true it posts the content alone.
                response = sendRequest(null, results);

            } else {
                List<UploadFile> fileList = files;
                // 临时副本列表，这里不会放入任何文件
                List<File> tmpFiles;
                if (fileList == null) {
                    tmpFiles = null;
                } else {
                    tmpFiles = new ArrayList<>(fileList.size());
                    for (int i = 0; i < fileList.size(); i++) {
                        fileList.get(i);
                    }
                }
                if (this.callback != null) {
                    this.callback.onFilesPrepared(files);
                }
                // A null or empty category falls back to "apm"; the Builder leaves category null,
                // so that is the usual session key.
                String sessionKey = TextUtils.isEmpty(category) ? "apm" : category;
                CollectSession session = new CollectSession(files, sessionKey);
                UploadResultCache cache = resultCache;
                boolean cacheOn = useCache;
                // This is results.items, the same list later set as exceptionsList, so whatever
                // the per-file callbacks record there reaches the response.
                List<UploadResult> exceptions = results.items;
                ArrayList<JSONObject> jsonObjects;
                if (session.files != null && session.files.size() != 0) {
                    // One count per file. await blocks this worker until each CollectUploadCallback
                    // counts down. An interrupt is swallowed and the request proceeds with the
                    // results gathered so far.
                    session.latch = new CountDownLatch(session.files.size());
                    int i = 0;
                    while (true) {
                        if (i >= session.files.size()) {
                            try {
                                session.latch.await();
                            } catch (InterruptedException e) {
                            }
                            jsonObjects = session.jsonResults;
                            break;
                        }
                        boolean proceed = true;
                        // In cache mode the loop stops as soon as PendingUploads.cacheEnabled is
                        // set and skips the await; with three files and the flag set after file 0
                        // starts, the loop breaks at index 1 and the request goes out with
                        // whatever jsonResults hold then.
                        if (cacheOn) {
                            proceed = !PendingUploads.cacheEnabled;
                        }
                        if (!proceed) {
                            jsonObjects = session.jsonResults;
                            break;
                        }
                        UploadFile uploadFile = session.files.get(i);
                        String path = uploadFile.file.getAbsolutePath();
                        CollectUploadCallback listener = new CollectUploadCallback(session, exceptions, cacheOn, path, false, cache, null);
                        MtUploadBean bean = new MtUploadBean(null, path, listener);
                        bean.setUploadKey(session.tag);
                        bean.setFileType(uploadFile.fileType);
                        bean.setRequestTokenBean(null);
                        String file = bean.getFile();
                        if (file != null) {
                            if (!cacheOn) {
                                UploadManager.startUpload(bean);
                            } else {
                                // 记录待上传项，回调时再移除
                                synchronized (PendingUploads.pending) {
                                    // The entry is added under the list's lock before startUpload,
                                    // so it already exists when the upload that may remove it
                                    // begins.
                                    PendingUploads.pending.add(new PendingUploads.PendingUpload(file, bean.getUploadKey()));
                                }
                                UploadManager.startUpload(bean);
                            }
                        }
                        i++;
                    }
                } else {
                    jsonObjects = null;
                }
                // Runs after every file callback, or after an early stop, with session.jsonResults as
                // the file results.
                response = sendRequest(jsonObjects, results);
                if (tmpFiles != null) {
                    for (int i = 0; i < tmpFiles.size(); i++) {
                        tmpFiles.get(i).delete();
                    }
                }
            }
        }

        /**
         * 不处理files
         *
         * @param fileResults 处理完成后的fileUploadResult
         * @return UploadResponse
         */
        public UploadResponse sendRequest(ArrayList<JSONObject> fileResults, UploadResults results) {
            // The flag is set before anything else, so a repeat call on this runnable falls to the
            // canceled branch.
            if (!executed) {
                executed = true;
                // Counts go out only for a non-null file list: total is its size and success is
                // the number of JSON results, so 3 files with 2 results gives (3, 2).
                if (null != files && callback != null) {
                    int totalFiles = files.size();
                    int succFiles = fileResults == null ? 0 : fileResults.size();
                    callback.onFilesCounted(totalFiles, succFiles);
                }
                // With requireFiles false and no file results the call fails locally, without a
                // network request, carrying code -1 and the collected exceptions.
                if (!requireFiles && (fileResults == null || fileResults.isEmpty())) {
                    String msg = "upload without file : " + false;
                    UploadResponse response = new UploadResponse();
                    response.exceptionsList = results.items;
                    response.errorInfo = msg;
                    if (callback != null) {
                        callback.onComplete(false, response);
                    }

                    return response;
                }
                // requestGuard must be non-null; Builder.build always supplies one, defaulting to
                // a new Task, and it runs on this worker before the payload is packed.
                requestGuard.run();
                byte[] content = DataProcessor.process(params, userKey, this.content, fileResults);
                UploadResponse result = null;
                RequestSpec request = new RequestSpec("POST");
                // A non-empty customUrl wins; otherwise useTestServer picks the test endpoint,
                // else ServerEnv's base URL plus "apm/stat", which is the Builder's default.
                request.setUrl(TextUtils.isEmpty(params.customUrl)
                        ? params.useTestServer ? "http://pre.stat.example/apm/stat" : ServerEnv.getBaseUrl() + "apm/stat"
                        : params.customUrl);
                List<UploadResult> exceptions = results.items;
                request.byteParams.put("Apm", content);
                try {
                    String body = HttpManager.getInstance().executeSync(request).getBodyString();
                    result = new UploadResponse();
                    // An empty or non-JSON body leaves code and extCode at -1; success needs both
                    // to be 0, so {"code":0,"extCode":3} still reports failure.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject object = new JSONObject(body);
                            result.responseBody = body;
                            result.code = object.optInt("code", -1);
                            result.extCode = object.optInt("extCode", -1);
                        } catch (JSONException e) {
                        }
                    }
                    result.exceptionsList = exceptions;
                    result.fileUploadResult = fileResults;
                    if (callback != null) {
                        callback.onComplete(result.code == 0 && result.extCode == 0, result);
                    }
                    result.getErrorMessage();
                } catch (Exception e) {
                    // An exception from the request or its handling becomes a failed response
                    // carrying the exception message and the file results gathered so far.
                    result = new UploadResponse();
                    result.errorInfo = e.getMessage();
                    result.exceptionsList = exceptions;
                    result.fileUploadResult = fileResults;
                    if (callback != null) {
                        callback.onComplete(false, result);
                    }
                }
                return result;
            } else {
                // This is a repeat call on the same runnable: it gets a canceled response with
                // code -1, and no request is sent.
                UploadResponse response = ResponseFactory.createCanceledResponse();
                response.exceptionsList = results.items;
                response.fileUploadResult = fileResults;
                if (callback != null) {
                    callback.onComplete(false, response);
                }
                return response;
            }
        }

        @Override
        public void run() {
            // The worker thread carries an "apm_" prefix while uploading; any Throwable is
            // swallowed, so the original name is restored and the pool thread keeps running.
            String currentName = Thread.currentThread().getName();
            try {
                Thread.currentThread().setName("apm_" + currentName);
                doUpload();
            } catch (Throwable t) {

            }
            Thread.currentThread().setName(currentName);
        }
    }
}
