/*
 * Base for asynchronous uploaders: it holds the parameters, result cache and flags that a subclass
 * reads while sending, and the Builder that creates them. build loads the native library through
 * DefaultUploader and takes config from the manifest when none was given. It then resets the
 * optional fields to defaults and stores the uploader as the static instance. The Builder
 * constructor also records the Application as the static appContext.
 */
package app.apm.upload;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.upload.collect.UploadFile;
import app.task.Task;

import com.renvozo.library.optimus.apm.File.UploadResultCache;

import java.util.List;

/**
 * 数据上传功能（异步）
 */
public abstract class Uploader {
    public UploadParams params;
    public UploadResultCache resultCache;
    /**
     * When true, started file uploads are tracked in PendingUploads, and
     * PendingUploads.cacheEnabled can stop further files from starting.
     */
    public boolean useCache = false;

    /**
     * 为false时，没有文件结果的上报直接失败
     */
    public boolean requireFiles = true;
    public String category;
    public Task requestGuard;
    public static Context appContext;
    /** The uploader the last Builder built. */
    private static Uploader instance;

    /**
     * Null until a Builder has built; afterwards it returns the uploader from the most recent
     * build.
     */
    public static Uploader getInstance() {
        return instance;
    }

    public Uploader() {
        resultCache = new UploadResultCache();
    }

    /**
     * 信息上报接口
     *
     * @param userKey  用户ID
     * @param content  上传的text/plain的内容（仅限文本，可选）
     * @param fileList 需要上传的文件列表{@link UploadFile}（可选）
     * @param callback 状态回调监听（可选）
     */
    public abstract void upload(String userKey, byte[] content, List<UploadFile> fileList, UploadCallback callback);


    /**
     * Calls arrive as onStart, then, if GDPR allows, onFilesPrepared (non-empty list) and
     * onFilesCounted (non-null list), then onComplete, all on the pool thread; a native-library
     * failure sends only onComplete, on the caller's thread.
     */
    public interface UploadCallback {

        void onFilesCounted(int total, int success);

        void onFilesPrepared(List<UploadFile> files);

        void onStart();

        void onComplete(boolean success, UploadResponse response);
    }

    public static class Builder {
        public UploadConfig config;
        public Application application;
        public Task guard = null;


        public Builder(Application application) {
            this.application = application;
            if (application != null) {
                appContext = application;
            }
        }

        /**
         * 加载AndroidManifest.xml文件中的配置。
         */
        private static UploadConfig loadConfig(Application application) {
            ApplicationInfo appInfo = null;
            PackageInfo packageInfo = null;
            try {
                PackageManager manager = application.getPackageManager();
                String packageName = application.getPackageName();
                packageInfo = manager.getPackageInfo(packageName, 0x0);
                appInfo = application.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {
            }
            // PackageManager errors are swallowed, so a failed lookup surfaces as this
            // IllegalArgumentException.
            if (appInfo == null) {
                throw new IllegalArgumentException("applicationInfo must not be null.");
            }
            // APM_APP_KEY, APM_PASSWORD and APM_RSA_KEY are required and APM_VERSION must be
            // non-zero; only APM_CHANNEL may be missing.
            String appKey = appInfo.metaData.getString("APM_APP_KEY", null);
            if (appKey == null) {
                throw new IllegalArgumentException("App key must not be null.");
            }
            String channel = appInfo.metaData.getString("APM_CHANNEL", null);
            String userKey = appInfo.metaData.getString("APM_PASSWORD", null);
            if (userKey == null) {
                throw new IllegalArgumentException("Password must not be null.");
            }
            String rsaKey = appInfo.metaData.getString("APM_RSA_KEY", null);
            if (rsaKey == null) {
                throw new IllegalArgumentException("Rsa key must not be null.");
            }
            int version = appInfo.metaData.getInt("APM_VERSION", 0);
            if (version == 0) {
                throw new IllegalArgumentException("Version must not be set.");
            }
            // The app version code falls back to 0 when the package lookup failed.
            int versionCode = packageInfo == null ? 0 : packageInfo.versionCode;
            UploadConfig config = new UploadConfig(appKey,rsaKey,userKey);
            config.appVersionCode = versionCode;
            config.version = version;
            config.channel = channel;
            return config;
        }

        public Uploader build() {
            // The uploader, and with it the native library load, is created before config loading,
            // so a missing manifest key throws only after the library load.
            Uploader u = new DefaultUploader(application);

            if (config == null) {
                config = loadConfig(application);
            }

            if (guard == null) {
                guard = new Task();
            }

            // GDPR status is read here, once per build.
            u.params = new UploadParams(application,config);
            // customUrl, category, useCache and requireFiles are reset on every build; change them
            // on the returned uploader afterwards.
            u.params.customUrl = null;
            u.category = null;
            if (application != null) {
                u.useCache = false;
            }
            u.requireFiles = true;
            u.requestGuard = guard;
            // Each build replaces the shared instance.
            instance = u;
            return u;

        }

    }

}
