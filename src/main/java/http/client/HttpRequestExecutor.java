/*
 * Singleton that runs each execute call as one batch on a fixed thread pool, sending the batch's
 * requests one after another on the same worker. While a request runs, its task sits in the static
 * pendingTasks list, which CancelTask also edits. A request that returns 200 or a non-empty body
 * is removed and its body goes to onResponse, which can stop the batch by returning false. Any
 * other outcome ends the batch, and onError is reported only if a cancel has not already removed
 * the task. Upload progress is scaled so the whole batch spans 0 to 100.
 */
package http.client;

import android.text.TextUtils;

import app.net.HttpConfig;
import app.net.HttpManager;
import app.net.HttpResult;
import app.net.RequestSpec;
import app.download.callback.body.ProgressRequestBody;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import http.callback.HttpCallback;
import http.callback.RequestExecutor;
import http.model.HttpParams;
import http.model.HttpTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

public class HttpRequestExecutor implements RequestExecutor {
    
    public HttpManager httpClient;
    public ExecutorService executor;
    
    public static volatile HttpRequestExecutor instance;
    
    public static ArrayList<HttpTask> pendingTasks = new ArrayList<>();
    
    private HttpRequestExecutor() {
        httpClient = new HttpManager();
        HttpConfig config = new HttpConfig();
        // Requests made through this executor have a read timeout of 60 seconds and a connect
        // timeout of 20 seconds.
        config.readTimeout = (60 * 1000);
        config.connectTimeout = (20 * 1000);
        httpClient.applyConfig(config);
        int cpuNums = Runtime.getRuntime().availableProcessors();
        SNSLog.debug("cpuNums:" + cpuNums);
        // One thread per processor, with at least one, so that many batches can run in parallel.
        executor = Executors.newFixedThreadPool(Math.max(cpuNums, 1));
    }
    
    public static HttpRequestExecutor getInstance() {
        if (instance == null) {
            synchronized (HttpRequestExecutor.class) {
                if (instance == null) {
                    instance = new HttpRequestExecutor();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void cancel(String url) {
        // cancel passes id 0, and task ids are timestamps, so in practice only the URL or "ALL"
        // match is used. The cancel runs on a new thread and returns at once.
        new CancelTask(this, 0, url).start();
    }
    
    @Override
    public void execute(HttpCallback callback, HttpParams... params) {
        // execute returns at once. Every callback method then runs on a pool thread, not the main
        // thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                performRequests(callback, params);
            }
        });
    }
    
    public final void performRequests(final HttpCallback callback, final HttpParams... params) {
        int taskCount = params.length;
        
        // An empty batch is logged and returns without calling any callback method.
        if (taskCount <= 0) {
            SNSLog.error("Http Params error!");
            return;
        }
        
        long taskId;
        
        for (int i = 0; i < taskCount; i++) {
            final HttpParams param = params[i];
            // A request with an empty URL is skipped, and the rest of the batch still runs.
            if (TextUtils.isEmpty(param.url)) {
                SNSLog.error("request url is empty!");
                continue;
            }
            SNSLog.debug("request url=" + param.url);
            
            // The start time in milliseconds serves both as the task id and as the id reported
            // with progress.
            taskId = System.currentTimeMillis();
            final long startTime = taskId;
            final int taskIndex = i;
            final RequestSpec request = new RequestSpec();
            request.setUrl(param.url);
            // Only requests that have parameters get a body to fill and a progress listener.
            if (param.params != null) {
                
                request.progressListener = new ProgressRequestBody.ProgressListener() {
                    private int lastProgress = -1;
                    
                    @Override
                    public void onProgress(long currentBytes, long contentLength) {
                        // Percent of this request, shifted into its share of the batch. For
                        // example, with 2 requests, index 1 and half uploaded, this gives 50, then
                        // 0.5*50 + 0.5*1*100 = 75.
                        int totalProgress = (int) (currentBytes * 100.0 / contentLength);
                        totalProgress =
                                (int) ((1.0 / taskCount) * totalProgress + (1.0 / taskCount) * taskIndex * 100);
                        // Repeated percents are dropped, so onProgress fires only when the
                        // whole-number value changes.
                        if (totalProgress != lastProgress) {
                            if (callback != null) {
                                callback.onProgress(param.url, startTime, totalProgress);
                            }
                            lastProgress = totalProgress;
                        }
                    }
                };
                fillParams(request, param);
            }
            final HttpTask task = new HttpTask(taskId, param.url, request);
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<HttpTask>();
            }
            
            // The task is added and onFinish is called under the list lock, so CancelTask can find
            // the task as soon as onFinish has run.
            synchronized (pendingTasks) {
                pendingTasks.add(task);
                if (callback != null) {
                    callback.onFinish();
                }
            }
            final TaskResult taskResult = new TaskResult();
            try {
                // executeSync blocks this worker until the request completes, fails or is
                // cancelled.
                HttpResult httpResult = httpClient.executeSync(request);
                
                Response response = httpResult.response;
                // With no response the status is -1. If the call throws, the TaskResult defaults
                // remain: status 0 and an empty body.
                taskResult.statusCode = response != null ? response.code() : -1;
                taskResult.body = httpResult.getBodyString();
            } catch (Exception e) {
                taskResult.exception = e;
                SNSLog.error(e.toString());
            }
            
            // Any non-empty body counts as a response. A 500 with an error page goes to
            // onResponse, not to onError.
            if (taskResult.statusCode == HttpURLConnection.HTTP_OK || !TextUtils.isEmpty(taskResult.body)) {
                synchronized (pendingTasks) {
                    pendingTasks.remove(task);
                }
                // If onResponse returns false, the rest of the batch is skipped and onStart is not
                // called.
                if (callback != null && !callback.onResponse(param.url, taskId, taskResult.body)) {
                    return;
                }
            } else {
                if (pendingTasks != null) {
                    synchronized (pendingTasks) {
                        // If the task is missing, CancelTask already removed it, so the failure is
                        // not reported.
                        if (pendingTasks.contains(task)) {
                            
                            SNSLog.debug("httpTasks.contains(task)");
                            pendingTasks.remove(task);
                            if (callback != null) {
                                callback.onError(param.url, taskId, taskResult.statusCode, taskResult.exception);
                            }
                        } else {
                            SNSLog.debug("httpTasks no contains(task)");
                        }
                    }
                }
                // Any failure ends the whole batch, and onStart is not called.
                return;
            }
            
            if (taskCount > 1) {
                try {
                    // Multi-request batches wait one second after each successful request, the
                    // last one included.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    SNSLog.error(e.toString());
                }
            }
        }
        
        if (callback != null) {
            // onStart is reached only when every request succeeded and no onResponse returned
            // false.
            callback.onStart();
        }
    }
    
    /**
     * Files present: File values become file parts, String values become form fields, and any
     * other type is left out. No files: every non-null value becomes a form field through toString.
     */
    public final RequestSpec fillParams(RequestSpec request, HttpParams params) {
        if (params.params == null) {
            return request;
        }
        boolean isContainsFile = false;
        // One File value anywhere switches the whole map to the multipart branch.
        for (String key : params.params.keySet()) {
            if (params.params.get(key) instanceof File) {
                isContainsFile = true;
                break;
            }
        }
        if (isContainsFile) {
            File file;
            String keyFile;
            for (final String key : params.params.keySet()) {
                Object object = params.params.get(key);
                if (object != null) {
                    if (object instanceof File) {
                        file = (File) object;
                        keyFile = key;
                        request.fileParams.put(keyFile, file);
                    } else if ((object instanceof String)) {
                        keyFile = key;
                        request.formParams.put(keyFile, (String) object);
                    }
                }
            }
        } else {
            if (params.params != null) {
                for (String key : params.params.keySet()) {
                    Object value = params.params.get(key);
                    if (value != null) {
                        request.formParams.put(key, value.toString());
                    }
                }
            }
        }
        return request;
    }
    
    /**
     * The defaults give a request that threw status 0, as HttpCallback documents, and an empty
     * body, so it counts as a failure.
     */
    public class TaskResult {
        public int statusCode;
        public String body = "";
        public Exception exception;
    }
}
