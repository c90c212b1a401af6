/*
 * Stores preferences in SharePrefs.mo under the SDK directory, shares them through that file and
 * keeps them current with a file-change watch. When no SDK directory is available, file is null
 * and the store is inert: initialize does nothing, puts are dropped, gets return their defaults,
 * getVersion returns -1 and isInitialized reports true. On a change notice it reloads from disk
 * and then notifies the listener passed to the constructor.
 */
package app.storage;

import app.context.TeemoConstants;
import app.context.TeemoContext;
import app.contextcheck.JsonUtil;
import analytics.file.watch.FileHelper;
import logging.LogUtils;
import app.util.StringHelper;

import java.io.File;

public class SharedPrefsStorage extends BasePrefsStorage  implements PrefsStorage, FileHelper.FileChangeListener {

    public final FileHelper.FileChangeListener listener;

    public SharedPrefsStorage(TeemoContext ctx, FileHelper.FileChangeListener changeListener) {
        // The file is computed in a static helper because the superclass constructor call has to
        // come first.
        super(sharedFile(TeemoConstants.StoragePaths.getSdkDirectory()));
        this.listener = changeListener;
        if (file != null) {
            file.registerWatchChange(this);
        }
    }

    // Without an SDK directory there is no shared file and every access falls back to defaults.
    private static FileHelper sharedFile(String sdkDirectory) {
        return sdkDirectory == null ? null : new FileHelper(new File(sdkDirectory), "SharePrefs.mo");
    }

    @Override
    public void initialize() {
        if (file != null) {
            super.initialize();
        }
    }

    @Override
    public PrefsStorage putString(String key, String value) {
        if (file != null) {
            ((JsonUtil.JsonObjectWrapper) storage).putString(key, value);
            dirty = true;
        }
        return this;
    }

    @Override
    public PrefsStorage putBoolean(String key, boolean value) {
        if (file != null) {
            ((JsonUtil.JsonObjectWrapper) storage).putBoolean(key, value);
            dirty = true;
        }
        return this;
    }

    @Override
    public PrefsStorage putInt(String key, int value) {
        if (file != null) {
            ((JsonUtil.JsonObjectWrapper) storage).putInt(key, value);
            dirty = true;
        }
        return this;
    }

    @Override
    public PrefsStorage putLong(String key, long value) {
        if (file != null) {
            ((JsonUtil.JsonObjectWrapper) storage).putLong(key, value);
            dirty = true;
        }
        return this;
    }

    @Override
    public void onFileChanged(FileHelper file) {
        final String strTag = "SharedStorage";
        //注意：当收到回调是先load文件后调用具体业务的回调,因为业务回调中，有可能需要用到load 回来的数据
        LogUtils.info(strTag, StringHelper.newBuilderFromString("Start reload on file changed:").append(file.getAbsolutePath()).toString());
        // Replaces the in-memory JSON with the file's contents, discarding any values put since
        // the last save, and leaves the dirty flag as it was.
        load();
        FileHelper.FileChangeListener l;
        if ((l = listener) != null) {
            l.onFileChanged(file);
        }
    }

    @Override
    public long getVersion() {
        // -1 sits below any version a loaded store can report, since those start at 0.
        return file == null ? -1L : super.getVersion();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return file == null ? defaultValue : super.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return file == null ? defaultValue : ((JsonUtil.JsonObjectWrapper) storage).optInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return file == null ? defaultValue : ((JsonUtil.JsonObjectWrapper) storage).optLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return file == null ? defaultValue : ((JsonUtil.JsonObjectWrapper) storage).optString(key, defaultValue);
    }

    @Override
    public boolean isInitialized() {
        // Reports true when there is no file, since there is nothing to load.
        return file == null ? true : super.isInitialized();
    }
}
