/*
 * Provides the switch settings as JSON. initialize loads and parses the string persisted under
 * PrefsKey.switcher; when none is stored, it builds defaults in which only the network switch can
 * be true. The latch released after loading lets waiting threads proceed only once settingsJson
 * and settingsJsonString are set. isInitialized reports that same point.
 */
package app.context;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.renvozo.library.analytics.sdk.content.Switcher;

import app.storage.PrefsKey;
import app.storage.StorageManager;
import app.contextcheck.JsonUtil;
import analytics.dispatch.AbstractInitializer;
import analytics.dispatch.Initializable;
import analytics.observer.ObservableSource;
import analytics.observer.ObserverSet;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class SettingsStore extends AbstractInitializer implements Initializable, ObservableSource<Object> {
    /**
     * Fixed at construction, and the only source of a true default switch value.
     */
    public final boolean networkAllowed;

    public SettingsStore(@NonNull StorageManager netManager, boolean networkAllowed) {
        this.netManager = netManager;
        this.networkAllowed = networkAllowed;
    }

    @Override
    public boolean isInitialized() {
        return settingsJson != null;
    }

    @Override
    public void initialize() {
        loadSettings();
        // Counted down after loadSettings returns, so anything awaiting the latch sees both fields
        // assigned; if loadSettings throws, the latch is not released.
        latch.countDown();
    }

    @Override
    public void subscribe(ObserverSet<Object> whitelistObserver) {}
    public volatile Set<String> keys = new HashSet<>();
    public final StorageManager netManager;
    public volatile String settingsJsonString;
    /**
     * Volatile, so a thread that sees initialization complete also reads the assigned wrapper.
     */
    public volatile JsonUtil.JsonWrapper settingsJson;


    /**
     * Returns networkAllowed for NETWORK and false for every other switch. For example, with
     * networkAllowed true the default JSON has NETWORK true and LOCATION, WIFI and APP_LIST false,
     * each keyed by its getName().
     */
    public final boolean getSwitchValue(Switcher sw) {
        switch (sw){
            case NETWORK:
                return networkAllowed;
            default: return false;
        }
    }

    @WorkerThread
    public void loadSettings() {
        String netDataJson = this.netManager.getValue(PrefsKey.switcher);
        // Any non-empty stored string wins and no defaults are merged in; the raw string is kept
        // alongside the parsed wrapper.
        if (!TextUtils.isEmpty(netDataJson)) {
            this.settingsJsonString = netDataJson;
            this.settingsJson = JsonUtil.parseJson(netDataJson);
            return;
        }
        JSONObject defaultSwitchJson = new JSONObject();
        JsonUtil.JsonObjectWrapper w = new JsonUtil.JsonObjectWrapper(defaultSwitchJson);
        w.putBoolean(Switcher.NETWORK.getName(), getSwitchValue(Switcher.NETWORK));
        w.putBoolean(Switcher.LOCATION.getName(), getSwitchValue(Switcher.LOCATION));
        w.putBoolean(Switcher.WIFI.getName(), getSwitchValue(Switcher.WIFI));
        w.putBoolean(Switcher.APP_LIST.getName(), getSwitchValue(Switcher.APP_LIST));

        // The string form is taken from the wrapper, so both fields describe the same JSON.
        this.settingsJsonString = w.toString();
        this.settingsJson = w;
    }
}
