/*
 * Chooses and initializes the preference store the SDK reads and writes through getValue and
 * putValue. When config.testMode is set, it builds a writable MainProcessStorage plus a
 * SharedPrefsStorage whose file changes are forwarded, through FileChangeListener, into an overlay
 * of the local store. Otherwise it uses SubProcessStorage, whose put methods do nothing.
 * initialize assigns activeStorage before counting down the inherited latch, so getValue and
 * putValue block in awaitInitialization until it has run. Writes are dropped when testMode is off,
 * and keys with sync set go to both stores.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import analytics.file.watch.FileHelper;
import analytics.file.watch.ForwardingFileListener;
import app.context.TeemoContext;
import analytics.dispatch.AbstractInitializer;
import analytics.dispatch.Initializable;
import logging.LogUtils;

/**
 * Teemo的配置管理管理器
 * 1.区分主进程/子进程，支持不同的配置存取方案
 * 2.支持多端交互同步
 *
 */

public class StorageManager extends AbstractInitializer implements Initializable {
    /**
     * Teemo内的总配置
     */
    public TeemoContext config;
    /**
     * 由StorageManager管理的具备跨进程共享能力的存储组件
     */
    public PrefsStorage sharedStorage;
    /**
     * Teemo使用的本地存储组件
     */
    public PrefsStorage activeStorage;

    public StorageManager(@NonNull TeemoContext config) {
        this.config = config;
    }

    @Override
    public void initialize() {
        BasePrefsStorage localStorage;
        if (config.testMode) {
            localStorage = new MainProcessStorage(config);
            // The forwarding listener exists before the shared store because the store takes it at
            // construction. Its real target is attached afterwards, since FileChangeListener needs
            // both stores.
            ForwardingFileListener forwardingFileListener = new ForwardingFileListener();
            SharedPrefsStorage sharedPrefsStorage = new SharedPrefsStorage(config, forwardingFileListener);
            forwardingFileListener.setListener(new FileChangeListener(localStorage, sharedPrefsStorage));
            //启动配置服务
            localStorage.initialize();
            sharedPrefsStorage.initialize();
            sharedStorage = sharedPrefsStorage;
            //在完成SharedStorage加载之后获取共享的版本号，确保没有错乱时序
            long sharedVersion = sharedPrefsStorage.getVersion();
            // If local recorded shared version 3 while the shared file is at 5, the shared file
            // changed while the app was not running. The overlay is then triggered by hand and
            // records 5.
            if (localStorage.getLong(PrefsKey.prefsVersionShared.key,
                    PrefsKey.prefsVersionShared.value) < sharedVersion) {
                LogUtils.info("StorageManager", "SharedStorage file changed in app closed state, await sync.");
                //当本地版本号低于SharedStorage版本号时，主动通知加载最新的内容
                forwardingFileListener.onFileChanged(sharedPrefsStorage.file);
            }
        } else {
            // sharedStorage stays null in this branch. putValue returns before reaching it because
            // testMode is off.
            localStorage = new SubProcessStorage(config);
            localStorage.initialize();
        }
        // Assigned before the countdown, so threads released by the latch see a non-null
        // activeStorage.
        activeStorage = localStorage;
        latch.countDown();
    }

    public SharedPreferences getPrivatePrefs() {
        // Goes straight to a separate SharedPreferences file, bypassing activeStorage and the
        // initialization wait.
        return config.appContext.getSharedPreferences("TeemoPrivatizedPrefs", Context.MODE_PRIVATE);
    }


    /**
     * Dispatch uses key.type, and key.value is cast to that type as the default. Any other type
     * throws, but only after initialization has completed.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(PrefsKey<T> key) {
        awaitInitialization();
        if (String.class.equals(key.type)) {
            return (T) activeStorage.getString(key.key, (String) key.value);
        } else if (Integer.class.equals(key.type)) {
            return (T) (Integer) activeStorage.getInt(key.key, (Integer) key.value);
        } else if (Long.class.equals(key.type)) {
            return (T) (Long) activeStorage.getLong(key.key, (Long) key.value);
        } else if (Boolean.class.equals(key.type)) {
            return (T) (Boolean) activeStorage.getBoolean(key.key, (Boolean) key.value);
        }
        throw new IllegalArgumentException("Illegal ues:" + key.type.getSimpleName());
    }

    public <T> StorageManager putValue(PrefsKey<T> key, T value) {
        // With testMode off, writes are silently ignored and this is still returned for chaining.
        if (!config.testMode) {
            return this;
        }
        awaitInitialization();
        String finalKey = key.key;
        // Only keys marked sync are mirrored into the cross-process shared store. Others stay
        // local.
        boolean finalSync = key.sync;
        if (String.class.equals(key.type)) {
            activeStorage.putString(finalKey, (String) value);
            if (finalSync) {
                sharedStorage.putString(finalKey, (String) value);
            }
        } else if (Integer.class.equals(key.type)) {
            activeStorage.putInt(finalKey, (Integer) value);
            if (finalSync) {
                sharedStorage.putInt(finalKey, (Integer) value);
            }
        } else if (Long.class.equals(key.type)) {
            activeStorage.putLong(finalKey, (Long) value);
            if (finalSync) {
                sharedStorage.putLong(finalKey, (Long) value);
            }
        } else if (Boolean.class.equals(key.type)) {
            activeStorage.putBoolean(finalKey, (Boolean) value);
            if (finalSync) {
                sharedStorage.putBoolean(finalKey, (Boolean) value);
            }
        } else {
            throw new IllegalArgumentException("Illegal ues:" + key.type.getSimpleName());
        }
        return this;
    }

    @Override
    public boolean isInitialized() {
        // False until initialize has assigned activeStorage and that store reports itself
        // initialized.
        return activeStorage != null && activeStorage.isInitialized();
    }

    /**
     * Receives shared-file changes from the ForwardingFileListener set up in initialize. It merges
     * them into the local store.
     */
    public class FileChangeListener implements FileHelper.FileChangeListener {

        public final BasePrefsStorage localStore;
        public final BasePrefsStorage sharedStore;

        public FileChangeListener(BasePrefsStorage localStore, BasePrefsStorage sharedStore) {
            this.localStore = localStore;
            this.sharedStore = sharedStore;
        }

        @Override
        public void onFileChanged(FileHelper file) {
            LogUtils.info("StorageManager", "SharedStorage file changed, try overlay.");
            BasePrefsStorage localStorage = localStore;
            // Overlays the shared store's JSON onto the local store.
            localStorage.overlayJson(sharedStore.storage.getJsonObject(), false, true, null);
            // Recording the shared version after the overlay keeps the startup comparison in
            // initialize from triggering again for the same content.
            localStore.putLong(PrefsKey.prefsVersionShared.key, sharedStore.getVersion());
        }
    }
}
