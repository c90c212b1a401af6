/*
 * Holds one app's analytics configuration and its collaborators, built from a Builder that
 * supplies the context, sources, listeners and optional privacy and sensitive-data arrays. The
 * constructor copies or defaults those arrays and creates the storage manager and the caches that
 * read from it. initialize() must run before isInitialized() can turn true: it loads the server
 * config, then storage, then the cloud settings, and finally releases the settings latch.
 * isSwitchOn() waits on that latch. getInstance() resolves through a static SettingsProvider,
 * taken lazily from EventContentProvider.instance.
 */
package app.context;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.renvozo.manhattan.R;
import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;
import com.renvozo.library.analytics.sdk.content.Switcher;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.renvozo.library.gdprsdk.GDPRManager;

import analytics.activity.ActivityLifecycleTracker;
import app.collect.SettingsCache;
import app.collect.TimeCache;
import app.contract.ActivityMapper;
import app.contract.AppListControl;
import app.contract.DataSink;
import app.contract.LocationControl;
import app.contract.LocationSource;
import app.contract.NodeListener;
import app.contract.ResultCallback;
import app.contract.SessionSource;
import app.contract.TaskDispatcher;
import analytics.dispatch.Initializable;
import logging.LogUtils;
import analytics.observer.EventAddedListener;
import analytics.observer.EventHandler;
import analytics.observer.LifecycleListener;
import analytics.observer.ObserverRegistry;
import analytics.observer.ObserverSet;
import analytics.observer.TimedEvent;
import analytics.observer.event.IntentQuery;
import app.storage.PrefsKey;
import app.storage.StorageManager;
import app.contextcheck.JsonUtil;
import app.contextcheck.StringUtil;
import app.transfer.config.ServerEnv;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TeemoContext implements Initializable {
    @SuppressLint("StaticFieldLeak")
    public static volatile SettingsProvider sInstance;

    /**
     * Returns null while no provider has been set and the content provider has none; once one is
     * found it stays in sInstance, so later calls skip the EventContentProvider lookup.
     */
    public static TeemoContext getInstance() {
        if (sInstance == null && EventContentProvider.instance != null) {
            sInstance = EventContentProvider.instance.configHolder;
        }
        return sInstance == null ? null : sInstance.getSettings();
    }

    public final Context appContext;
    public final boolean isGdprAllowed;
    public final StorageManager storage;
    public final boolean testMode;
    public final ServerConfig config;
    public final SessionSource sessionSource;
    public final LocationSource locationSource;
    public final ResultCallback resultCallback;
    public final ActivityMapper<Activity, IntentQuery> activityMapper;
    public final NodeListener<TimedEvent<IntentQuery>> startListeners;
    public final NodeListener<TimedEvent<IntentQuery>> stopListeners;
    public final DataSink dataSink;
    public final TaskDispatcher dispatcher;

    public final AppListControl appListControl;
    public final LocationControl locationControl;

    /**
     * Settings store whose latch is released at the end of initialize(); isSwitchOn blocks on it.
     */
    public final SettingsStore pelviBex;

    /**
     * Indexed by PrivacyControl ordinal; without builder input it gets 11 entries filled by
     * PrivacyControl's defaults.
     */
    public boolean[] privacyFlags;
    /**
     * Indexed by SensitiveData ordinal; each entry is itself an ordinal into
     * SensitiveDataControl.values().
     */
    public int[] sensitiveDataLevels;

    public final HashMap<String, BundleResolver> bundleHandlers;
    public boolean optInFlag;

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Null means the value has not been read from storage yet.
     */
    public Boolean syncFlag;
    public Boolean debugEnabled = null;

    public TeemoContext(Builder builder) {
        appContext = builder.context;
        // The GDPR status is read once here and never refreshed.
        isGdprAllowed = GDPRManager.isInGdpr(appContext);
        testMode = builder.testMode;
        config = new ServerConfig(builder.extraParams);
        // Overrides the field's default of true with the builder's defaultPrivacy.
        config.cloudEnabled = builder.defaultPrivacy;
        // Created before the caches and settings store below, because each of them takes it as a
        // constructor argument.
        storage = new StorageManager(this);

        sessionSource = builder.sessionSource;
        locationSource = builder.locationSource;
        resultCallback = builder.resultCallback;
        activityMapper = builder.activityMapper;
        startListeners = builder.startListeners;
        stopListeners = builder.stopListeners;
        dataSink = builder.dataSink;
        dispatcher = builder.dispatcher;
        optInFlag = builder.optIn;

        appListControl = new SettingsCache(storage);
        locationControl = new TimeCache(storage);
        pelviBex = new SettingsStore(storage, builder.defaultGranted);

        lifecycleCallbacks = new ActivityLifecycleTracker();
        bundleHandlers = new HashMap<>();

        if (builder.privacyFlags != null) {
            // Copied, so later writes to the builder's array do not reach this context.
            privacyFlags = Arrays.copyOf(builder.privacyFlags, builder.privacyFlags.length);
        } else {
            PrivacyControl.values();
            privacyFlags = new boolean[11];
            PrivacyControl.setDefaultPrivacyControls(privacyFlags);
        }
        if (builder.sensitiveDataLevels != null) {
            sensitiveDataLevels = Arrays.copyOf(builder.sensitiveDataLevels, builder.sensitiveDataLevels.length);
        } else {
            SensitiveData.values();
            // All zeros, so every SensitiveData maps to the first SensitiveDataControl constant
            // until changed.
            sensitiveDataLevels = new int[11];
        }
    }

    @Override
    public void initialize() {
        config.initialize();
        storage.initialize();
        SettingsStore pelviBex = this.pelviBex;
        pelviBex.loadSettings();
        pelviBex.latch.countDown();
    }

    public ChannelHub channels;

    @WorkerThread
    public ChannelHub getChannels() {
        if (channels == null) {
            channels = new ChannelHub();
        }
        return channels;
    }

    public SensitiveDataControl getSensitiveControl(SensitiveData data) {
        // Example: if sensitiveDataLevels[data.ordinal()] is 2, this returns
        // SensitiveDataControl.values()[2].
        return SensitiveDataControl.values()[sensitiveDataLevels[data.ordinal()]];
    }

    public boolean isDebugEnabled() {
        // While storage is not ready it returns false without caching anything, so a later call
        // reads storage again.
        if (debugEnabled == null) {
            if (storage == null || !storage.isInitialized()) {
                LogUtils.debug("TeemoContext", "storage is not ready for get debug info!");
                return false;
            }
            debugEnabled = storage.getValue(PrefsKey.serverDebugSwitch);
        }
        return debugEnabled;
    }

    @Override
    public boolean isInitialized() {
        // True only when the config has non-empty keys and a positive etVersion, and storage and
        // settings both report ready.
        return config.isInitialized() && storage.isInitialized() && pelviBex.isInitialized();
    }

    public boolean isImmediateDebug() {
        // mode is the teemo_mode extra param, or null when no params were given.
        return "immediate_debug".equals(config.mode);
    }

    public boolean isPrivacyAllowed(PrivacyControl control) {
        return privacyFlags[control.ordinal()];
    }

    /**
     * Switchers not flagged pelviBexOnly are read from the cloud settings JSON. Of the flagged
     * ones, only APP_LIST and LOCATION are looked up; any other flagged switcher returns false.
     */
    public boolean isSwitchOn(Switcher switcher) {
        boolean pelviBexOnly = switcher.isPelviBexOnly();
        boolean enabled = true;
        if (!pelviBexOnly) {
            SettingsStore pelviBex = this.pelviBex;
            // Blocks until initialize() counts down the settings latch.
            pelviBex.awaitInitialization();
            // reload the cloud settings when the stored copy changed since the last load
            String storedSettings = pelviBex.netManager.getValue(PrefsKey.switcher);
            if (!TextUtils.isEmpty(storedSettings) && !StringUtil.isEqualOrBothEmpty(storedSettings, pelviBex.settingsJsonString)) {
                pelviBex.loadSettings();
            }
            JsonUtil.JsonWrapper settings = pelviBex.settingsJson;
            // Names in keys skip the JSON lookup and stay enabled. Any other name is off only when
            // the JSON holds false for it, or when the key is absent and getSwitchValue gives
            // false.
            if (!pelviBex.keys.contains(switcher.getName())) {
                String name = switcher.getName();
                boolean defaultValue = pelviBex.getSwitchValue(switcher);
                JsonUtil.JsonObjectWrapper reader = (JsonUtil.JsonObjectWrapper) settings;
                // The JSON object is read under its own monitor.
                synchronized (reader.jsonObject) {
                    if (!reader.jsonObject.optBoolean(name, defaultValue)) {
                        enabled = false;
                    }
                }
            }
            return enabled;
        }
        if (switcher == Switcher.APP_LIST) {
            // A missing applist_switch reads as 0, which means off.
            return ((SettingsCache) appListControl).getConfig().optInt("applist_switch", 0) != 0;
        }
        if (switcher == Switcher.LOCATION) {
            TimeCache locationControl = (TimeCache) this.locationControl;
            String rawConfig = locationControl.storage.getValue(PrefsKey.pelviBex);
            // re-parse when the stored config changed or the cached copy is older than two hours
            if (!StringUtil.isEqualOrBothEmpty(rawConfig, locationControl.key)
                    || System.currentTimeMillis() - locationControl.lastTime > 7200000L) {
                // The raw string is kept so the next call can detect a change by comparing against
                // it.
                locationControl.key = rawConfig;
                // The stored config is Base64 text (flags 0, the default alphabet) that decodes to
                // JSON.
                locationControl.config = JsonUtil.parseJson(new String(Base64.decode(rawConfig, 0)));
                locationControl.lastTime = System.currentTimeMillis();
            }
            // A missing gps_switch reads as 0, which means off.
            return locationControl.config.optInt("gps_switch", 0) != 0;
        }
        return false;
    }

    public boolean isInternalTest() {
        return "internal_test".equals(config.mode);
    }

    /**
     * Non-static, because the resource branch of initialize() reads the outer appContext.
     */
    public class ServerConfig implements Initializable {
        public final Map<String, String> params;

        public String mode = null;
        public String appKey;
        public String appPassword;
        public String rsaKey;
        public short etVersion;
        public String refreshUrl;
        public String uploadUrl;
        public String pelviBexUrl;
        public String emergencyControlUrl;
        public String abUrl;
        public String abAesKey;
        public byte abAesVersion;
        /**
         * The TeemoContext constructor replaces this default with the builder's defaultPrivacy.
         */
        public boolean cloudEnabled = true;

        public ServerConfig(Map<String, String> extraParams) {
            params = extraParams;
        }

        @Override
        public void initialize() {
            // Null params leave mode null, so the resource branch is taken.
            mode = params == null ? null : params.get("teemo_mode");
            if ("internal_test".equals(mode)) {
                appKey = params.get("teemo_app_key");
                appPassword = params.get("teemo_app_password");
                rsaKey = params.get("teemo_rsa_key");
                // In internal_test mode teemo_et_version must be present and numeric, because
                // Short.parseShort throws NumberFormatException otherwise.
                etVersion = Short.parseShort(params.get("teemo_et_version"));

                refreshUrl = params.get("teemo_url_gid_refresh");
                uploadUrl = params.get("teemo_url_upload");
                pelviBexUrl = params.get("teemo_url_cloud_control");
                emergencyControlUrl = params.get("teemo_url_emergency_cloud_control");
                abUrl = params.get("teemo_url_ab");
                abAesKey = params.get("teemo_ab_aes_key");
                final String aesVersion = params.get("teemo_ab_aes_version");
                // An absent or empty version leaves abAesVersion at 0.
                if (aesVersion != null && aesVersion.length() > 0) {
                    abAesVersion = Byte.parseByte(aesVersion);
                }
            } else {
                Resources resources = appContext.getResources();
                appKey = resources.getString(R.string.teemo_app_key);
                appPassword = resources.getString(R.string.teemo_app_password);
                rsaKey = resources.getString(R.string.teemo_rsa_key);
                etVersion = (short) resources.getInteger(R.integer.teemo_et_version);

                refreshUrl = ServerEnv.getHost() + "/refresh_gid";
                uploadUrl = ServerEnv.getHost() + "/plain";
                // The %s placeholders for app key, app version and SDK version stay in the URL
                // template.
                pelviBexUrl = ServerEnv.getHost() + "/control?app_key=%s&app_version=%s&sdk_version=%s";
                emergencyControlUrl = ServerEnv.getHost() + "/urgent_control?app_key=%s";
                abUrl = ServerEnv.getHost() + "/ab_allot";
                // The AB key and version are optional; a missing resource leaves them null and 0.
                try {
                    abAesKey = resources.getString(R.string.teemo_ab_aes_key);
                    abAesVersion = (byte) resources.getInteger(R.integer.teemo_ab_aes_version);
                } catch (Exception ignore) {
                }
            }
            LogUtils.infoFormat("TeemoContext", "Start with AppKey: %s%s",
                    appKey, mode == null ? "" : " in mode " + mode);
        }

        @Override
        public boolean isInitialized() {
            // Example: a teemo_et_version of 0 keeps the whole context uninitialized even when
            // every string is set.
            return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appPassword) && !TextUtils.isEmpty(rsaKey) && etVersion > 0;
        }
    }

    /**
     * The fields are public and set directly. Null arrays make the context use defaults, and
     * defaultGranted and defaultPrivacy both start true.
     */
    public static class Builder {
        public final Context context;
        public final SettingsProvider factory;
        public boolean testMode;
        public Map<String, String> extraParams;
        public SessionSource sessionSource;
        @Nullable
        public LocationSource locationSource;
        @Nullable
        public ResultCallback resultCallback;
        public ActivityMapper<Activity, IntentQuery> activityMapper;
        public NodeListener<TimedEvent<IntentQuery>> startListeners;
        public NodeListener<TimedEvent<IntentQuery>> stopListeners;
        public DataSink dataSink;
        public TaskDispatcher dispatcher;
        public ReadyListener readyListener;
        public boolean defaultGranted = true;
        public boolean defaultPrivacy = true;
        public boolean[] privacyFlags = null;
        public int[] sensitiveDataLevels = null;
        public boolean optIn = false;

        /**
         * The factory must be non-null.
         */
        public Builder(Context context, @NonNull SettingsProvider factory) {
            this.context = context;
            this.factory = factory;
        }
    }

    public interface ReadyListener {
        void onReady(TeemoContext context);
    }

    public interface BundleResolver {
        /**
         * Handlers are registered by name in bundleHandlers.
         */
        Bundle resolve(TeemoContext contextHelper,
                       @NonNull String methodName,
                       @Nullable String arg,
                       @Nullable Bundle extra);
    }

    /**
     * Four independent observer registries, each created as an anonymous ObserverRegistry
     * subclass.
     */
    public static class ChannelHub {
        public final ObserverSet<LifecycleListener> eventChannel = new ObserverRegistry<LifecycleListener>() {
        };

        public final ObserverSet<EventAddedListener> sessionChannel = new ObserverRegistry<EventAddedListener>() {
        };

        public final ObserverSet<EventHandler> stateChannel = new ObserverRegistry<EventHandler>() {
        };

        public final ObserverSet<Object> objectChannel = new ObserverRegistry<Object>() {
        };
    }
}
