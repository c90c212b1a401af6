/*
 * Holds the process-wide A/B testing codes and keeps them in step between a file, memory and the
 * network. Loading the class posts a task to the dispatcher. That task reads "teemo_ab.dat" into
 * cachedData, or falls back to an ABTestingState built from pendingConfigs, then publishes the
 * codes as the "ab_info" event parameter, sets initialized and wakes threads waiting on lock.
 * requestABTestingCode throttles requests and checks them with checkConfig before requestWithRetry
 * fetches new codes, with RetryCallback driving retries. getCodeString reads the current codes,
 * and writeToDiskTask saves them back to the file.
 */
package com.renvozo.library.abtesting;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.Switcher;

import app.abtest.ABTestingFetchTask;
import app.abtest.ABTestingRequestBuilder;
import app.abtest.ABTestingResponseParser;
import app.abtest.ABTestingResultApplier;
import app.abtest.ABTestingSource;
import app.abtest.ABTestingState;
import app.abtest.AbTestCode;
import app.abtest.AbTestConfig;
import app.abtest.util.NetworkUtil;
import java.net.HttpURLConnection;
import json.binary.BinaryJsonDecoder;
import json.binary.BinaryJsonEncoder;
import app.context.TeemoContext;
import http.OkHttpFactory;
import logging.LogUtils;
import analytics.device.info.EventStoreManager;
import analytics.dispatch.ThreadSwitchDispatcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ABTestingManager {
    /**
     * Has three states: null before any request in this process, true while a request is in
     * flight, and false otherwise; requestABTestingCode uses null to detect the first request.
     */
    public static Boolean                requestStarted;
    /**
     * Fallback state, set by the load task only when no file data was loaded; it is read through
     * getMemCache on the class monitor.
     */
    public static ABTestingState         memCache;
    /**
     * Read once by the load task and then set to null, so only configs set before that task runs
     * are used.
     */
    public static ABTestingSource[]      pendingConfigs;

    /**
     * Assigned by the load task under lock; it stays null when the file is missing or cannot be
     * decoded.
     */
    public static AbTestConfig cachedData;
    /**
     * Wall-clock time of the last request that passed the 10-second throttle in
     * requestABTestingCode.
     */
    public static long      lastRequestTime;
    public static final Object lock = new Object();

    /**
     * The load task calls notifyAll on lock for the two BLOCK modes only; NON_BLOCK skips the
     * notify.
     */
    public static INIT_MODES initMode = INIT_MODES.BLOCK_IN_MAIN;
    /**
     * Volatile, so the flag set on the dispatcher's thread is seen by callers on other threads;
     * getCachedData returns null until it is true.
     */
    public static volatile boolean  initialized   = false;

    /**
     * Prefers file-loaded cachedData, then memCache, and returns "" when there are neither or the
     * context is null. With enableLac set, it stamps the access time, marks the data dirty and
     * schedules a save.
     */
    public static String getCodeString(final Context context, final boolean enableLac) {
        String code;
        if (context == null) {
            LogUtils.error("ABTestingManager", "getABTestingCodeString context == null");
            code = "";
        } else {
            final AbTestConfig data = getCachedData();
            if (data == null) {
                final ABTestingState memCache = getMemCache();
                if (memCache != null) {
                    // Index 0 of the pair is what this method returns; index 1 is what the load
                    // task stores as "ab_info".
                    code = memCache.getJsonPair()[0];
                } else {
                    code = "";
                }
            } else if(enableLac) {
                // Locks on the data object, the same monitor the load task holds while reading
                // timeoutMillis.
                synchronized (data) {
                    data.lastAccessTime = System.currentTimeMillis();
                    data.dirty = true;
                }

                final String[] jsonPair = data.getCodes();
                // The save runs later on the dispatcher, so the caller's thread never waits on
                // file I/O.
                ThreadSwitchDispatcher.instance.post(ABTestingManager.writeToDiskTask);
                code = jsonPair[0];
            } else {
                code = data.getCodes()[0];
            }
        }
        return code;
    }

    /**
     * Synchronized on the class, the same monitor the load task holds when it assigns memCache.
     */
    public static synchronized ABTestingState getMemCache() {
        return memCache;
    }

    /**
     * Returns null and logs until the load task has finished; after that it can still return null
     * when nothing was loaded.
     */
    public static AbTestConfig getCachedData() {
        if (initialized) {
            return ABTestingManager.cachedData;
        }
        Log.e("ABTestingManager", "ABSDK is not initialized");
        return null;
    }

    /**
     * 发起请求前的配置检查
     */
    public static boolean checkConfig() {
        // Each check below rejects the request with a warning. In order, they require a context,
        // no GDPR flag, the NETWORK switch on, a 16-character appKey, a 32-character abAesKey,
        // abAesVersion of at least 1, and gid allowed with a non-empty id.
        final TeemoContext instance = TeemoContext.getInstance();
        if (instance == null) {
            LogUtils.warn("ABTestingManager", "ABTesting teemoContext=null");
            return false;
        }
        // A true isGdprAllowed refuses the request without logging anything.
        if (instance.isGdprAllowed) {
            return false;
        }
        if (!instance.isSwitchOn(Switcher.NETWORK)) {
            LogUtils.warn("ABTestingManager", "ABTesting cancelled refreshing since current NETWORK switcher is Off");
            return false;
        }
        // A key of 15 or 17 characters fails here just as an empty one does.
        if (TextUtils.isEmpty(instance.config.appKey) || instance.config.appKey.length() != 16) {
            LogUtils.warn("ABTestingManager", "ABTesting appKey is invalid");
            return false;
        }
        if (TextUtils.isEmpty(instance.config.abAesKey) || instance.config.abAesKey.length() != 32) {
            LogUtils.warn("ABTestingManager", "ABTesting encryptKey is invalid");
            return false;
        }
        if (instance.config.abAesVersion < 1) {
            LogUtils.warn("ABTestingManager", "ABTesting appKeyVersion input error");
            return false;
        }
        if (!instance.isPrivacyAllowed(PrivacyControl.C_GID)
                || TextUtils.isEmpty(instance.sessionSource.getStatusInfo(instance, false).getId())) {
            LogUtils.warn("ABTestingManager", "ABTesting gid is not allowed or empty");
            return false;
        }
        return true;
    }

    public static void requestWithRetry(final ABTestingRequestBuilder requestBuilder,
                                        final Context context, boolean forceRefresh, int retryCount) {
        // retryCount is the number of retries left, and requestABTestingCode starts it at 1, so at
        // most two attempts are made; a negative count stops and clears requestStarted.
        if (retryCount < 0) {
            ABTestingManager.requestStarted = false;
            return;
        } else {
            ABTestingManager.requestStarted = true;
        }

        final RetryCallback callback = new RetryCallback(retryCount, requestBuilder, context, forceRefresh);
        // Checked again on every attempt, so a switch or privacy change between retries stops the
        // chain.
        if (!checkConfig()) {
            ABTestingManager.requestStarted = false;
            return;
        }

        // A forced refresh performs the HTTP call on the calling thread; otherwise the fetch is
        // handed to the dispatcher as a task.
        if (forceRefresh) {
            final Request request = requestBuilder.buildRequest();
            if (request == null) {
                return;
            }
            final OkHttpClient httpClient = OkHttpFactory.getClient();
            try {
                // execute() blocks the current thread until the response arrives or the call
                // throws.
                final Response httpResponse = httpClient.newCall(request).execute();
                final int status = httpResponse.code();
                final byte[] data = httpResponse.body().bytes();
                // Only HTTP 200 is applied: the parsed content and the callback go to an
                // ABTestingResultApplier that runs on the dispatcher.
                if (status == HttpURLConnection.HTTP_OK) {
                    // schedule the parse task
                    ThreadSwitchDispatcher.instance.post(
                            new ABTestingResultApplier(callback, new ABTestingResponseParser(data).content));
                } else {
                    // A non-200 status ends the request without a retry.
                    callback.finishRequest(false);
                    LogUtils.error("ABTestingManager", "httpResponse.code()=" + status);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including reading the body, goes to the callback, which retries
                // with one fewer attempt or ends the request.
                callback.handleException(e);
            }
        } else {
            // schedule the fetch-task
            ThreadSwitchDispatcher.instance.post(new ABTestingFetchTask(requestBuilder, callback));
        }
    }

    public static void requestABTestingCode(final Context context, final boolean forceUpdate) {
        if (context == null) {
            LogUtils.error("ABTestingManager", "requestABTestingCode context == null");
            return;
        }

        if (!checkConfig()) {
            return;
        }

        // Skips the call while another request is in flight.
        if (ABTestingManager.requestStarted != null && ABTestingManager.requestStarted) {
            return;
        }

        // 如果在10秒内已经发起初始请求，则不再请求
        final long now = System.currentTimeMillis();
        // For example, a call 5,000 ms after the last accepted one is dropped, and one at 10,000
        // ms proceeds and becomes the new mark. The mark is recorded before the offline check
        // below, so an offline first call still starts the window.
        if (now - ABTestingManager.lastRequestTime < 1000 * 10) {
            return;
        } else {
            ABTestingManager.lastRequestTime = now;
        }
        // first request: give up when there is no connection
        if (ABTestingManager.requestStarted == null) {
            // Marking false right away means the connectivity check runs only for the first
            // request in the process.
            ABTestingManager.requestStarted = false;
            if (!NetworkUtil.isNetworkConnected(context)) {
                LogUtils.debug("ABTestingManager", "requestABTestingCode: no connection & first startup");
                return;
            }
        }

        final ABTestingRequestBuilder builder = new ABTestingRequestBuilder();
        // The application context is what the callback and any retries keep, not the caller's
        // context.
        final Context applicationContext = context.getApplicationContext();
        ABTestingManager.requestWithRetry(builder, applicationContext, forceUpdate, 1);
    }

    /**
     * Encodes getCodes()[0] with BinaryJsonEncoder and overwrites "teemo_ab.dat". If that string
     * is null or not valid JSON, bytes stays null, but the file is still opened, which truncates
     * it to empty.
     */
    public static final Runnable writeToDiskTask = new Runnable() {
        @Override
        public void run() {
            final TeemoContext instance = TeemoContext.getInstance();
            if (instance == null) {
                LogUtils.debug("ABTestingManager", "writeToDiskTask: failed, context is empty");
                return;
            }

            // save to disk
            final AbTestConfig data = ABTestingManager.getCachedData();
            if (data == null) {
                return;
            }
            String jsonString = data.getCodes()[0];
            byte[] bytes = null;
            if (jsonString != null) {
                try {
                    bytes = BinaryJsonEncoder.encode(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream out = null;
            // getFileStreamPath resolves the name inside the app's private files directory.
            final File file = instance.appContext.getFileStreamPath("teemo_ab.dat");
            try {
                out = new FileOutputStream(file);
                if (bytes != null) {
                    out.write(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    };

    static {
        // disk loading task, run on the dispatcher
        ThreadSwitchDispatcher.instance.post(new Runnable() {
            // Runs once per process on the dispatcher. It loads the file, picks the code source,
            // publishes "ab_info" and then marks initialization done.
            @Override
            public void run() {
                AbTestConfig data = null;
                final TeemoContext instance = TeemoContext.getInstance();
                if (instance == null) {
                    LogUtils.debug("ABTestingManager", "loadFromDiskTask: failed, context is empty");
                } else {
                    final long start = SystemClock.elapsedRealtime();
                    byte[] buffer = null;
                    FileInputStream in = null;
                    final File file = instance.appContext.getFileStreamPath("teemo_ab.dat");
                    try {
                        in = new FileInputStream(file);
                        int readSize;
                        // Copies the file in 4096-byte chunks until read returns 0 or less; a
                        // missing file throws, which is caught and leaves buffer null.
                        byte[] tempBuffer = new byte[4096];
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(4096);
                        while ((readSize = in.read(tempBuffer, 0, tempBuffer.length)) > 0) {
                            outputStream.write(tempBuffer, 0, readSize);
                        }
                        buffer = outputStream.toByteArray();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // convert buffer to data
                    if (buffer != null) {
                        try {
                            JSONObject jsonObject = BinaryJsonDecoder.decode(new ByteArrayInputStream(buffer),
                                    new BinaryJsonDecoder.Config());
                            data = new AbTestConfig();
                            // Expects an "ab_codes" array; entries for which AbTestCode.fromJson
                            // returns null are dropped.
                            final JSONArray array = jsonObject.getJSONArray("ab_codes");
                            final int length = array.length();
                            final List<AbTestCode> codes = new ArrayList<>(length);
                            for (int i = 0; i < length; i++) {
                                final AbTestCode code = AbTestCode.fromJson(array.getJSONObject(i), true);
                                if (code != null) {
                                    codes.add(code);
                                }
                            }
                            data.codes = codes.toArray(new AbTestCode[codes.size()]);
                            // A missing "timeout" becomes 0, and a missing "last_access" becomes
                            // the current time.
                            data.timeoutMillis = jsonObject.optInt("timeout", 0);
                            data.lastAccessTime = jsonObject.optLong("last_access", System.currentTimeMillis());
                            data.dirty = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any decode error throws away partially built data, so loading counts
                            // as failed.
                            data = null;
                        }
                    }

                    synchronized (ABTestingManager.lock) {
                        ABTestingManager.cachedData = data;
                    }
                    final long cost = SystemClock.elapsedRealtime() - start;
                    Log.i("ABTestingManager", "loading data cost: " + cost + "ms");
                }

                if (data == null) {
                    // The fallback state is built only when no file data was loaded and configs
                    // were set before this task ran.
                    final ABTestingSource[] configs = pendingConfigs;
                    if (configs != null) {
                        final ABTestingState state = new ABTestingState(instance, configs);
                        synchronized (ABTestingManager.class) {
                            ABTestingManager.memCache = state;
                        }
                    }
                }
                // Cleared on every path so the configs are not used a second time.
                pendingConfigs = null;

                final ABTestingState memCache = getMemCache();
                if (data != null) {
                    final boolean useTimeout;
                    synchronized (data) {
                        useTimeout = data.timeoutMillis > 0;
                    }
                    // Codes are reset unless there is a positive timeout that has not expired; for
                    // example, a timeout of 0 always resets them.
                    if (!useTimeout || data.isExpired()) {
                        data.reset();
                    }

                    final String[] jsonPair = data.getCodes();
                    // Saves the possibly reset codes and publishes index 1 of the pair as the
                    // "ab_info" event parameter.
                    ThreadSwitchDispatcher.instance.post(ABTestingManager.writeToDiskTask);
                    EventStoreManager.updateEventParam(instance.appContext, "ab_info", jsonPair[1]);
                } else if (memCache != null && instance != null) {
                    final String[] jsonPair = memCache.getJsonPair();
                    EventStoreManager.updateEventParam(instance.appContext, "ab_info", jsonPair[1]);
                }

                // Set even when loading failed, so getCachedData stops logging and returns
                // whatever cachedData holds.
                initialized = true;
                if (initMode == INIT_MODES.BLOCK_IN_BG || initMode == INIT_MODES.BLOCK_IN_MAIN) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
        });
    }

    /**
     * Controls only whether the load task notifies threads waiting on lock; both BLOCK modes
     * notify and NON_BLOCK does not.
     */
    public enum INIT_MODES {
        BLOCK_IN_MAIN,
        BLOCK_IN_BG,
        NON_BLOCK
    }
}
