/*
 * Lazily builds one process-wide Cronet engine with QUIC on, HTTP/2 off, an HTTP cache and a
 * native log handler, and can tear it down. getEngine uses double-checked locking on the class
 * with volatile fields, so the first caller builds the engine and later callers share it. After
 * shutdownEngine clears it, the next getEngine builds a new one. buildQuicOptions supplies the
 * experimental options JSON used at build time.
 */
package net.fenbevio;

import android.text.TextUtils;

import app.puff.impl.ContextHolder;
import io.storage.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.LogMessageHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class CronetManager {

    /**
     * Assigned only under the class lock; volatile so the unlocked null check in getEngine sees a
     * fully built engine.
     */
    public volatile static CronetEngine engine;
    public volatile static CronetLogHandler logHandler;

    public static class CronetLogHandler implements LogMessageHandler {

        public final List<String> messages = new LinkedList<>();

        /**
         * lock is the handler instance itself, so synchronizing on either uses the same monitor.
         */
        public final Object lock = this;
    }

    /**
     * Yields {"QUIC":{...}} with three 10-second timeouts and the connection options; if a put
     * throws, the exception is only printed and "{}" is returned, since QUIC is attached last.
     */
    public static String buildQuicOptions() {
        JSONObject maleObj = new JSONObject();
        JSONObject quicObj = new JSONObject();
        try {
            quicObj.put("idle_connection_timeout_seconds", 10L)//空闲超时
                    .put("max_time_before_crypto_handshake_seconds", 10L)//握手超时
                    .put("max_idle_time_before_crypto_handshake_seconds", 10L)//握手前空闲超时
                    .put("connection_options", "TBBR")
                    .put("client_connection_options", "TBBR")
                    .put("store_server_configs_in_properties", true);
            maleObj.putOpt("QUIC", quicObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maleObj.toString();
    }

    @CalledByNative
    public static CronetEngine getEngine() {
        if(engine == null) {
            synchronized(CronetManager.class) {
                if(engine == null) {
                    // The builder is made before context is checked; the check below only decides
                    // how the cache is set up.
                    ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(ContextHolder.context);
                    String cacheDir = null;
                    if(ContextHolder.context != null) {
                        // Without an external cache dir the internal cache dir is used.
                        File cacheRoot = ContextHolder.context.getExternalCacheDir();
                        if (cacheRoot == null) {
                            cacheRoot = ContextHolder.context.getCacheDir();
                        }
                        // For a cache root of /x this gives "/x/cronet-cache".
                        cacheDir = new StringBuilder().append(cacheRoot).append(File.separator).append("cronet-cache").toString();
                        File dir = FileUtils.createDir(cacheDir);
                        // If the directory can't be made, cacheDir is cleared so the in-memory
                        // branch below is taken.
                        if(dir == null) {
                            cacheDir = null;
                        }
                    }
                    // Mode 1 is the in-memory cache at 5 MiB; mode 3 is the disk cache at 20 MiB,
                    // which needs the storage path set first, hence setStoragePath before
                    // enableHttpCache.
                    if(TextUtils.isEmpty(cacheDir)) {
                        builder.enableHttpCache(1, (long)(5 * 1024 * 1024));
                    } else {
                        builder.setStoragePath(cacheDir);
                        builder.enableHttpCache(3, (long)(20 * 1024 * 1024));
                    }

                    CronetUrlRequestContext.nativeSetMinLogLevel(0);
                    engine = builder
                            .setExperimentalOptions(buildQuicOptions())
                            .enableHttp2(false)
                            .enableQuic(true)
                            .build();
                    // A new handler is installed each time an engine is built and dropped on
                    // shutdown.
                    logHandler = new CronetLogHandler();
                    CronetUrlRequestContext.nativeSetLogMessageHandler(logHandler);
                }
            }
        }
        return engine;
    }

    /**
     * The null check is unlocked; under the lock getEngine returns the current engine. If shutdown
     * throws, the exception is printed and both fields keep their values.
     */
    public static void shutdownEngine() {
        if (engine != null) {
            try {
                synchronized (CronetManager.class) {
                    getEngine().shutdown();
                    engine = null;
                    logHandler = null;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

}
