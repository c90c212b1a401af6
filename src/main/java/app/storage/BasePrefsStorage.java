/*
 * Holds key-value preferences as one JSON object loaded from a file and writes it back lazily.
 * initialize loads the file and registers the instance through IdleHandlerQueue. Each put marks
 * the store dirty, and queueIdle saves only while it is dirty. The base get and put methods go
 * through the storage wrapper, which stays null until load runs. Each save increments
 * PREFS_VERSION, which MainProcessStorage compares to pick the newer of two copies. overlayJson
 * merges another JSON object in place under filtering rules.
 */
package app.storage;

import android.os.MessageQueue;

import app.contextcheck.JsonUtil;
import analytics.dispatch.IdleHandlerQueue;
import analytics.dispatch.Initializable;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.file.watch.FileHelper;
import logging.LogUtils;
import app.util.StringHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePrefsStorage implements PrefsStorage, Initializable, MessageQueue.IdleHandler {

    public FileHelper file;
    /**
     * Replaced wholesale by each load, so values put but not yet saved are dropped by a reload.
     */
    public JsonUtil.JsonWrapper storage;
    /**
     * Set by every put and by overlayJson, cleared just before a write and set again if the write
     * fails, so a failed save is retried on a later idle pass.
     */
    public volatile boolean dirty = false;

    public BasePrefsStorage(FileHelper file) {
        this.file = file;
    }

    @Override
    public void initialize() {
        load();
        ThreadSwitchDispatcher dispatcher = ThreadSwitchDispatcher.instance;
        IdleHandlerQueue.enqueueIdleHandler(this);
    }

    @Override
    public PrefsStorage putString(String key, String value) {
        ((JsonUtil.JsonObjectWrapper) storage).putString(key, value);
        dirty = true;
        return this;
    }

    @Override
    public PrefsStorage putBoolean(String key, boolean value) {
        ((JsonUtil.JsonObjectWrapper) storage).putBoolean(key, value);
        dirty = true;
        return this;
    }

    @Override
    public PrefsStorage putInt(String key, int value) {
        ((JsonUtil.JsonObjectWrapper) storage).putInt(key, value);
        dirty = true;
        return this;
    }

    @Override
    public PrefsStorage putLong(String key, long value) {
        ((JsonUtil.JsonObjectWrapper) storage).putLong(key, value);
        dirty = true;
        return this;
    }

    /**
     * Returns 0 when PREFS_VERSION has never been written, so the first save stores 1.
     */
    public long getVersion() {
        return ((JsonUtil.JsonObjectWrapper) storage).optLong("PREFS_VERSION", 0L);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        JsonUtil.JsonObjectWrapper storage = (JsonUtil.JsonObjectWrapper) this.storage;
        synchronized (storage.jsonObject) {
            return storage.jsonObject.optBoolean(key, defaultValue);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return ((JsonUtil.JsonObjectWrapper) storage).optInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return ((JsonUtil.JsonObjectWrapper) storage).optLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return ((JsonUtil.JsonObjectWrapper) storage).optString(key, defaultValue);
    }

    public void load() {
        final String strTag = "JsonStorage";
        JSONObject jsonObject = null;
        // A read failure and unparsable text both leave an empty JSON object instead of an error,
        // so a missing file starts the store empty.
        try {
            final String json = file.readText();
            jsonObject = new JSONObject(json);
            LogUtils.info(strTag, "Successful load json:" + file.getAbsolutePath());
        } catch (IOException ex) {
            jsonObject = new JSONObject();
            LogUtils.error(strTag, "Failed read json file:" + file.getAbsolutePath());
        } catch (JSONException e) {
            LogUtils.error(strTag, "Failed init json:" + file.getAbsolutePath());
            jsonObject = new JSONObject();
        } finally {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
        }
        storage = new JsonUtil.JsonObjectWrapper(jsonObject);
    }

    /**
     * Copies keys from other into the live JSON in place and marks the store dirty for each copied
     * key. A key is skipped when it is PREFS_VERSION and overlayPrefsV is false, when its value is
     * a string that trims to empty, when it is in ignoreNullOrEmpty, or when synced is true and it
     * is neither in PrefsKey.syncKeys nor PREFS_VERSION. Example: other {PREFS_VERSION:5, A:" ",
     * GID:"x", B:2} with overlayPrefsV true, synced false and ignore {GID} copies only
     * PREFS_VERSION and B. A failed put is counted and logged, and the loop continues.
     */
    public void overlayJson(JSONObject other, boolean overlayPrefsV, boolean synced, Set<String> ignoreNullOrEmpty) {
        final String strTag = "JsonStorage";
        Iterator<String> i = other.keys();
        final JSONObject js = ((JsonUtil.JsonObjectWrapper) storage).getJsonObject();
        int errorCount = 0;
        while (i.hasNext()) {
            final String key = i.next();
            if (!overlayPrefsV) {//Cannot overlay the advance PREFS_VERSION
                if ("PREFS_VERSION".equals(key)) {
                    continue;
                }
            }
            try {
                final Object value = other.get(key);
                if (value instanceof String) {
                    // Blank strings never overwrite existing values.
                    if (((String) value).trim().length() == 0) {
                        continue;
                    }
                }
                if (ignoreNullOrEmpty != null && ignoreNullOrEmpty.contains(key)) {
                    continue;
                }
                if (synced) {
                    if (!PrefsKey.syncKeys.contains(key) && !"PREFS_VERSION".equals(key)) {
                        continue;
                    }
                }
                js.put(key, value);
                dirty = true;
            } catch (JSONException e) {
                errorCount++;
                LogUtils.warn(strTag, "Failed put json on overlayJsonValue:" + key);
            }
        }
        LogUtils.info(strTag, "OverlayJsonValue end! errorCount:" + errorCount);
    }

    @Override
    public boolean isInitialized() {
        return storage != null;
    }

    public void save() {
        final String strTag = "JsonStorage";
        final FileHelper file = this.file;
        // Each save bumps PREFS_VERSION by one in memory before writing, for example 4 becomes 5,
        // and the bump stays even if the write then fails.
        try {
            ((JsonUtil.JsonObjectWrapper) storage).putLong("PREFS_VERSION", getVersion() + 1);

            // A put that lands after this point but before the write leaves dirty set again, so
            // that value is saved on a later idle pass.
            dirty = false;
            final String value = ((JsonUtil.JsonObjectWrapper) storage).getJsonObject().toString();
            LogUtils.info(strTag, "value ->" + value);
            file.writeText(value);
            LogUtils.debug(strTag, "Successful save json:" + file.getAbsolutePath());
        } catch (IOException e) {
            dirty = true;
            LogUtils.error(strTag, StringHelper.newBuilderFromString("Failed save json:").append(file.getAbsolutePath()).toString());
        }
    }

    @Override
    public boolean queueIdle() {
        // Returning true on both paths keeps this handler registered with the MessageQueue, so it
        // is offered every later idle pass.
        if (!dirty) return true;
        save();
        return true;
    }
}
