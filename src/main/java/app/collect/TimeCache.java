/*
 * Holds a storage reference and a config parsed from an empty string. key and lastTime start as
 * null and 0, and nothing in this class changes them.
 */
package app.collect;

import app.contract.LocationControl;
import app.storage.StorageManager;
import app.contextcheck.JsonUtil;

public class TimeCache implements LocationControl {
    public String key = null;
    public long lastTime = 0L;
    public final StorageManager storage;
    public JsonUtil.JsonWrapper config;

    public TimeCache(StorageManager storageManager) {
        this.storage = storageManager;
        this.config = JsonUtil.parseJson("");
    }
}
