/*
 * Declares typed preference keys as static constants, each carrying its JSON key string, an
 * initial value, a sync flag and its Class. Constructing a key with sync set to true adds its
 * string to the shared syncKeys set. BasePrefsStorage.overlayJson uses that set to filter merges
 * when its synced argument is true.
 */
package app.storage;

import java.util.HashSet;

public class PrefsKey<Type> {

    public static final PrefsKey<Long> prefsVersionShared = new PrefsKey<>("PREFS_V_SHARED", false, 0L, Long.class);
    /**
     * Must stay above every constant created with sync true, because static initializers run in
     * textual order and the constructor adds to this set, which would otherwise still be null.
     */
    public static final HashSet<String> syncKeys = new HashSet<>(20);

    public static final PrefsKey<String> imei = new PrefsKey<>("D_IMEI", true, null, String.class);
    public static final PrefsKey<String> iccId = new PrefsKey<>("D_ICC_ID", true, null, String.class);
    public static final PrefsKey<String> androidId = new PrefsKey<>("D_ANDROID_ID", false, null, String.class);
    public static final PrefsKey<String> gUuid = new PrefsKey<>("D_G_UUID", false, null, String.class);
    public static final PrefsKey<String> androidUpdateCount = new PrefsKey<>("N_ANDROID_UPDATE_COUNT", false, null, String.class);
    public static final PrefsKey<String> switcher = new PrefsKey<>("SWITCHER", false, "", String.class);
    public static final PrefsKey<Long> lastTimeGetApps = new PrefsKey<>("LAST_TIME_GET_APPS", false, 0L, Long.class);
    public static final PrefsKey<Long> lastTimeLaunchStarted = new PrefsKey<>("LAST_TIME_LAUNCH_STARTED", false, 0L, Long.class);
    public static final PrefsKey<String> pelviBex = new PrefsKey<>("CLOUD_CONTROL", false, "", String.class);
    public static final PrefsKey<String> emergencyPelviBex = new PrefsKey<>("EMERGENCY_CLOUD_CONTROL", false, "", String.class);

    public static final PrefsKey<String> oldImei = new PrefsKey<>("O_IMEI", false, null, String.class);
    public static final PrefsKey<String> oldIccId = new PrefsKey<>("O_ICC_ID", false, null, String.class);
    public static final PrefsKey<String> oldAndroidId = new PrefsKey<>("O_ANDROID_ID", false, null, String.class);
    public static final PrefsKey<String> oldAds = new PrefsKey<>("O_ADS", false, null, String.class);
    public static final PrefsKey<Boolean> migratedBefore3 = new PrefsKey<>("IS_MIGRATED_BEFORE_3", false, Boolean.FALSE, Boolean.class);

    static {
        // Runs after imei and iccId have added themselves and adds a key that has no constant
        // here. After class init the set holds D_IMEI, D_ICC_ID, DEVICE_ID_UDID and
        // DEVICE_ID_VAID.
        syncKeys.add("DEVICE_ID_UDID");
    }
    public static final PrefsKey<String> gid = new PrefsKey<>("GID", false, null, String.class);

    //Oaid
    public static final PrefsKey<String> deviceIdOaid=new PrefsKey<>("DEVICE_ID_OAID",false,null, String.class);

    //Vaid
    public static final PrefsKey<String> deviceIdVaid=new PrefsKey<>("DEVICE_ID_VAID",true,null, String.class);

    //Aaid
    public static final PrefsKey<String> deviceIdAaid=new PrefsKey<>("DEVICE_ID_AAID",false,null, String.class);

    //SERVER DEBUG
    public static final PrefsKey<Boolean> serverDebugSwitch=new PrefsKey<>("SERVER_DEBUG_SWITCH",false,false, Boolean.class);

    public String key;
    /**
     * Holds the value given at construction, such as 0L for lastTimeGetApps or null for the device
     * identifiers.
     */
    public Type value;
    public boolean sync;
    public Class<Type> type;

    public PrefsKey(String key, boolean sync, Type value, Class<Type> type) {
        this.key = key;
        this.sync = sync;
        this.value = value;
        this.type = type;
        if (sync) {
            syncKeys.add(key);
        }
    }
}
