/*
 * Read-only store over TeemoPrefs.mo in the app's private directory. Every put method is a no-op
 * that returns this for chaining. It watches the file and reloads it on each change, so it follows
 * what the writing side saves.
 */
package app.storage;

import analytics.file.watch.FileHelper;
import app.context.TeemoConstants;
import app.context.TeemoContext;
import logging.LogUtils;

/**
 * Teemo在非主进程下使用的存储组件
 * {@link SubProcessStorage}自身只会读取磁盘中的配置信息
 */

public class SubProcessStorage extends BasePrefsStorage implements PrefsStorage, FileHelper.FileChangeListener {

    public SubProcessStorage(TeemoContext config) {
        super(new FileHelper(config.appContext.getDir(TeemoConstants.dirName, 0),
                "TeemoPrefs.mo"));
        // Watching starts as soon as the object is constructed, before initialize is called.
        file.registerWatchChange(this);
    }


    @Override
    public PrefsStorage putString(String key, String value) {
        //NO-OP
        return this;
    }

    @Override
    public PrefsStorage putBoolean(String key, boolean value) {
        //NO-OP
        return this;
    }

    @Override
    public PrefsStorage putInt(String key, int value) {
        //NO-OP
        return this;
    }

    @Override
    public PrefsStorage putLong(String key, long value) {
        //NO-OP
        return this;
    }

    @Override
    public void onFileChanged(FileHelper file) {
        LogUtils.info("SubProcessStorage",
                "Start reload on file changed:" + file.getAbsolutePath());
        // Each change re-reads the whole file from disk.
        load();
    }
}
