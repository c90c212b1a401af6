package app.collect;

import app.contract.LocationControl;
import app.storage.StorageManager2;
import app.contextcheck.JsonUtil;

/**
 * key starts at null and lastTime at 0; config is parsed at construction as in SettingsCache.
 */
public class TimeCache implements LocationControl {
    public String key = null;
    public long lastTime = 0L;
    public final StorageManager2 storage;
    public JsonUtil.JsonWrapper config;

    public TimeCache(StorageManager2 storageManager2) {
        this.storage = storageManager2;
        this.config = JsonUtil.parseJson("");
    }
}
