/*
 * Holds the cloud config as parsed JSON, backed by a Base64 string stored under pelviBex. It
 * starts with the parse of an empty string, and getConfig refreshes it only when the stored text
 * changes.
 */
package app.collect;

import android.util.Base64;

import androidx.annotation.NonNull;

import app.contract.AppListControl;
import app.storage.PrefsKey;
import app.storage.StorageManager;
import app.contextcheck.JsonUtil;
import app.contextcheck.StringUtil;

public class SettingsCache implements AppListControl {
    /**
     * The last Base64 text read from storage (not decoded JSON), compared on each getConfig call.
     */
    public String cachedJson;
    public final StorageManager storage;
    public JsonUtil.JsonWrapper config;

    public SettingsCache(StorageManager storageManager) {
        this.storage = storageManager;
        this.config = JsonUtil.parseJson("");
    }

    // Re-parses the Base64 cloud config only when the stored value has changed
    @NonNull
    public final JsonUtil.JsonWrapper getConfig() {
        String str = this.storage.getValue(PrefsKey.pelviBex);
        if (!StringUtil.isEqualOrBothEmpty(str, this.cachedJson)) {
            this.cachedJson = str;
            // Flag 0 is Base64.DEFAULT. The decoded bytes become a String in the platform charset
            // before parsing.
            this.config = JsonUtil.parseJson(new String(Base64.decode(str, 0)));
        }
        return this.config;
    }
}
