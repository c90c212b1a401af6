/*
 * Assembles a JSON string of device, app, network, locale, location and hardware details for
 * analytics, keeping stable or costly values in static caches between calls. collectDeviceInfo is
 * the entry point. It reads settings that callers store through putGlobalParam and pulls
 * identifiers through getImeis and the same cache-and-hash pattern that getAndroidIds uses. It
 * calls resolveStoredId to persist the first identifier seen, so later calls can report both the
 * stored value and the freshly collected one. Each identifier may be replaced by its MD5 hex
 * according to the per-item sensitive-data control of TeemoContext, and the three synchronized
 * methods share one class lock.
 */
package analytics.device.info;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;
import com.renvozo.library.analytics.sdk.content.Switcher;

import app.context.TeemoContext;
import app.contract.StatusInfo;
import app.contextcheck.PermissionUtil;
import app.storage.PrefsKey;
import app.storage.StorageManager;
import app.contextcheck.AppUtils;
import app.contextcheck.BatteryUtils;
import app.contextcheck.CpuUtils;
import app.contextcheck.DeviceIdUtil;
import app.contextcheck.JsonUtil;
import app.contextcheck.JsonUtil.JsonObjectWrapper;
import app.contextcheck.JsonUtil.JsonWrapper;
import app.contextcheck.Md5Util;
import app.contextcheck.NetworkUtil;
import app.contextcheck.StorageUtil;
import app.util.StringHelper;
import analytics.event.model.GeoPoint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one set of caches, reuse counters and
 * global params.
 */
public class DeviceInfoCollector {
    /**
     * Holds settings supplied by the host through putGlobalParam. collectDeviceInfo reads the keys
     * "ads", "channel", "uid", "location", "ab_info", "ab", "global_params" and "package_digits"
     * from it, each defaulting to null when absent.
     */
    public static final JsonWrapper globalParams = JsonUtil.parseJson("");
    /**
     * Holds, per identifier, the reported value, which may be MD5-hashed. For several identifiers
     * it also holds, under an "original_" key, the raw value it came from, so a later call can
     * tell whether the source changed. An entry is refilled only when a lookup finds it null or
     * empty, so a value keeps the hashed or plain form chosen when it was first cached. In this
     * class it is read and written only inside the synchronized methods.
     */
    public static final HashMap<String, String> valueCache = new HashMap<>(); //缓存部分数据
    /**
     * Serialized CPU summary paired with a reuse counter; the same string-plus-counter pattern
     * below covers the RAM, ROM, SD card, battery and package summaries.
     */
    public static String cpuInfoCache = null;
    public static int cpuInfoRetryCount = 0;

    public static String ramInfoCache = null;
    public static int ramInfoRetryCount = 0;

    public static String romInfoCache = null;
    public static int romInfoRetryCount = 0;

    public static String sdCardInfoCache = null;
    public static int sdCardInfoRetryCount = 0;

    public static String batteryInfoCache = null;
    public static int batteryInfoRetryCount = 0;

    public static String packageInfoCache = null;
    public static int packageInfoRetryCount = 0;

    /**
     * Sets how many times a cached hardware summary is reused before it is rebuilt. After a
     * rebuild the counter is 0, and the next 20 calls reuse the summary while raising the counter
     * to 20. The 21st call rebuilds the summary and resets the counter.
     */
    private static final int MAX_CACHE_COUNT = 20;

    private static final String SDK_VERSION = "4.9.3";

    /**
     * Keys into valueCache; each "original_" key holds the raw source value that the matching
     * processed key was derived from.
     */
    private static final String KEY_ORIGINAL_CURRENT_ICCID = "original_current_iccid";
    private static final String KEY_CURRENT_ICCID = "current_iccid";
    private static final String KEY_ICCID = "iccid";
    private static final String KEY_MAC_ADDR = "mac_addr";
    private static final String KEY_ORIGINAL_CURRENT_ANDROID_ID = "original_current_android_id";
    private static final String KEY_CURRENT_ANDROID_ID = "current_android_id";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_ORIGINAL_CURRENT_ADVERTISING_ID = "original_current_advertising_id";
    private static final String KEY_CURRENT_ADVERTISING_ID = "current_advertising_id";
    private static final String KEY_ORIGINAL_ADVERTISING_ID = "original_advertising_id";
    private static final String KEY_ADVERTISING_ID = "advertising_id";
    private static final String KEY_PSEUDO_UNIQUE_ID = "pseudo_unique_id";
    private static final String KEY_HARDWARE_SERIAL_NUMBER = "hardware_serial_number";
    private static final String KEY_GID = "gid";
    private static final String KEY_ORIGINAL_GID = "original_gid";
    private static final String KEY_GID_STATUS = "gid_status";
    private static final String KEY_ORIGINAL_GID_STATUS = "original_gid_status";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_G_UUID = "g_uuid";
    private static final String KEY_ORIGINAL_CURRENT_IMEI = "original_current_imei";
    private static final String KEY_CURRENT_IMEI = "current_imei";
    private static final String KEY_IMEI = "imei";


    /**
     * Writes one string entry into globalParams; the cast relies on globalParams being an object
     * wrapper.
     */
    public static void putGlobalParam(String key, String v) {
        ((JsonObjectWrapper) globalParams).putString(key, v);
    }

    /**
     * Builds a new JSON object on each call and fills it field by field, passing null through for
     * any value that was not found. It returns the serialized object, or an empty string if
     * serialization throws.
     */
    public synchronized static String collectDeviceInfo(Context context) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        JsonObjectWrapper dataInfo = new JsonObjectWrapper(new JSONObject());
        // When the context's isGdprAllowed flag is true, nothing is collected and the serialized
        // empty object is returned.
        boolean isGdprReject = teemoContext.isGdprAllowed;
        if (isGdprReject) {
            return dataInfo.getJsonObject().toString();
        }
        StorageManager storageManager = teemoContext.storage;
        // Index 0 is the IMEI collected now; index 1 is the one persisted in storage, or the
        // current one if nothing was stored yet.
        String[] imei_infos = getImeis(teemoContext);
        dataInfo.putString("imei", imei_infos[1]); //原始值
        dataInfo.putString("current_imei", imei_infos[0]); //当前采集的值
        String current_iccid = null;
        String iccid = null;
        String original_current_iccid = valueCache.get(KEY_ORIGINAL_CURRENT_ICCID);
        current_iccid = valueCache.get(KEY_CURRENT_ICCID);
        // The ICCID is collected again only when either the processed or the raw cached ICCID is
        // missing; otherwise the cached pair is reused for the life of the process.
        if (current_iccid == null || current_iccid.length() == 0 || original_current_iccid == null || original_current_iccid.length() == 0) {
            original_current_iccid = DeviceIdUtil.getIccid(context, null);
            // Under the MD5 control the raw ICCID is hashed before it is reported, otherwise it is
            // reported as is. The raw value is cached separately so that resolveStoredId below
            // persists the unhashed form.
            current_iccid = teemoContext.getSensitiveControl(SensitiveData.ICCID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(original_current_iccid) : original_current_iccid;
            valueCache.put(KEY_CURRENT_ICCID, current_iccid);
            valueCache.put(KEY_ORIGINAL_CURRENT_ICCID, original_current_iccid);
        }

        // The persisted ICCID is resolved once. A value already in storage wins; otherwise the
        // current raw ICCID is saved and used. The result is then hashed under the same control.
        iccid = valueCache.get(KEY_ICCID);
        if (iccid == null || iccid.length() == 0) {
            iccid = resolveStoredId(storageManager, PrefsKey.iccId, original_current_iccid);

            iccid = teemoContext.getSensitiveControl(SensitiveData.ICCID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(iccid) : iccid;
            valueCache.put(KEY_ICCID, iccid);
        }
        dataInfo.putString("iccid", iccid);
        dataInfo.putString("current_iccid", current_iccid);

        String mac_addr = null;
        mac_addr = valueCache.get(KEY_MAC_ADDR);
        // A value is set and cached only on API levels below Q. On Q and above mac_addr stays
        // null, nothing is cached, and this branch is checked again on every call.
        if (mac_addr == null || mac_addr.length() == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                mac_addr = teemoContext.getSensitiveControl(SensitiveData.MAC_ADDRESS) == SensitiveDataControl.MD5 ? Md5Util.md5Hex("") : "";
                valueCache.put(KEY_MAC_ADDR, mac_addr);
            }
        }
        dataInfo.putString("mac_addr", mac_addr);

        String current_android_id = null;
        String android_id = null;
        String original_current_android_id = valueCache.get(KEY_ORIGINAL_CURRENT_ANDROID_ID);
        current_android_id = valueCache.get(KEY_CURRENT_ANDROID_ID);
        // Follows the same two-step pattern as the ICCID. The current Android ID is collected and
        // optionally hashed when the cached pair is incomplete, and the persisted one comes from
        // storage, seeded with the current raw value. getAndroidIds repeats this on the same cache
        // keys.
        if (current_android_id == null || current_android_id.length() == 0 || original_current_android_id == null || original_current_android_id.length() == 0) {
            original_current_android_id = DeviceIdUtil.getAndroidId(context, null);
            current_android_id = teemoContext.getSensitiveControl(SensitiveData.ANDROID_ID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(original_current_android_id) : original_current_android_id;
            valueCache.put(KEY_CURRENT_ANDROID_ID, current_android_id);
            valueCache.put(KEY_ORIGINAL_CURRENT_ANDROID_ID, original_current_android_id);
        }
        android_id = valueCache.get(KEY_ANDROID_ID);
        if (android_id == null || android_id.length() == 0) {
            android_id = resolveStoredId(storageManager, PrefsKey.androidId, original_current_android_id);
            android_id = teemoContext.getSensitiveControl(SensitiveData.ANDROID_ID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(android_id) : android_id;
            valueCache.put(KEY_ANDROID_ID, android_id);
        }

        dataInfo.putString("android_id", android_id);
        dataInfo.putString("current_android_id", current_android_id);
        //广告id    -- old_ads
        String current_advertising_id = null;
        String advertising_id = null;
        // This is the host-supplied advertising ID; unlike the other identifiers, it is not read
        // from the device here.
        String advertisingId = ((JsonObjectWrapper) globalParams).optString("ads", null);
        String original_current_advertising_id = valueCache.get(KEY_ORIGINAL_CURRENT_ADVERTISING_ID);
        current_advertising_id = valueCache.get(KEY_CURRENT_ADVERTISING_ID);
        // The current advertising ID is also refreshed whenever the host-supplied value differs
        // from the raw value cached last time. For example, if "x" is cached and globalParams now
        // holds "y", then "y" is hashed and cached as the new raw value.
        if (original_current_advertising_id == null || original_current_advertising_id.length() == 0 || current_advertising_id == null || current_advertising_id.length() == 0 || !original_current_advertising_id.equals(advertisingId)) {
            current_advertising_id = teemoContext.getSensitiveControl(SensitiveData.ADVERTISING_ID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(advertisingId) : advertisingId;
            valueCache.put(KEY_CURRENT_ADVERTISING_ID, current_advertising_id);
            valueCache.put(KEY_ORIGINAL_CURRENT_ADVERTISING_ID, advertisingId);
        }
        String original_advertising_id = valueCache.get(KEY_ORIGINAL_ADVERTISING_ID);
        advertising_id = valueCache.get(KEY_ADVERTISING_ID);
        // Runs on every call. If storage has no advertising ID yet and the host value is
        // non-empty, that value is persisted now; after that, the stored value is returned
        // whatever the host later supplies.
        String oldAdvertisingId = resolveStoredId(storageManager, PrefsKey.oldAds, advertisingId);
        // The reported persisted ID is recomputed whenever its cached raw source no longer matches
        // what storage returned, which keeps the hash in step with storage.
        if (advertising_id == null || advertising_id.length() == 0 || original_advertising_id == null || !original_advertising_id.equals(oldAdvertisingId)) {
            advertising_id = teemoContext.getSensitiveControl(SensitiveData.ADVERTISING_ID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(oldAdvertisingId) : oldAdvertisingId;
            valueCache.put(KEY_ADVERTISING_ID, advertising_id);
            valueCache.put(KEY_ORIGINAL_ADVERTISING_ID, oldAdvertisingId);
        }


        dataInfo.putString("advertising_id", advertising_id);
        dataInfo.putString("current_advertising_id", current_advertising_id);

        // The channel, uid, ab_info, ab codes and app_global_params fields are copied straight
        // from globalParams and are null when the host never set them.
        dataInfo.putString("channel", ((JsonObjectWrapper) globalParams).optString("channel", null));
        // Package info is loaded on demand only when the shared AppInfo has no versionName yet.
        if (TextUtils.isEmpty(AppUtils.AppInfo.versionName)) {
            AppUtils.getPackageInfo2(context, 0);
        }
        dataInfo.putString("app_version", AppUtils.AppInfo.versionName);
        dataInfo.putString("sdk_version", SDK_VERSION);
        dataInfo.putString("device_model", Build.MODEL);
        dataInfo.putString("carrier", NetworkUtil.getOperatorName(context, null));
        dataInfo.putString("network", NetworkUtil.getNetworkType(context, null));
        dataInfo.putString("os_version", Build.VERSION.RELEASE);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // An empty language or country part becomes "Non"; for example, a locale with language
        // "en" and no country yields "en_Non".
        String[] languageParts = {TextUtils.isEmpty(language) ? "Non" : language, TextUtils.isEmpty(country) ? "Non" : country};
        dataInfo.putString("language", languageParts[0] + "_" + languageParts[1]);
        // 1 = su binary found (with storage permission), 2 = not rooted or unknown
        boolean isRooted = PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                && (StringHelper.fileExists("/system/bin/su") || StringHelper.fileExists("/system/xbin/su"));
        dataInfo.putInt("is_root", isRooted ? 1 : 2);
        dataInfo.putString("uid", ((JsonObjectWrapper) globalParams).optString("uid", null));
        TimeZone zone = TimeZone.getDefault();
        String timeZone;
        if (zone != null) {
            // Uses the raw offset, which ignores daylight saving, converted to whole hours
            // truncated toward zero. For example, +5:30 (19800000 ms) gives "GMT+5", and -3:30
            // gives -3, which is turned into "GMT-3".
            int rawOffset = zone.getRawOffset();
            int hours = (int) TimeUnit.HOURS.convert(rawOffset, TimeUnit.MILLISECONDS);
            char sign = '+';
            if (hours < 0) {
                sign = '-';
                hours = -hours;
            }
            timeZone = "GMT" + sign + hours;
        } else {
            timeZone = null;
        }
        dataInfo.putString("timezone", timeZone);
        dataInfo.putString("brand", Build.BRAND);
        // A preset location from globalParams takes priority over the device's last known fix.
        // Both are used only when the LOCATION switch is on and the C_GPS privacy item is allowed.
        String locationStr = ((JsonObjectWrapper) globalParams).optString("location", null);
        TeemoContext locationContext = TeemoContext.getInstance();
        GeoPoint location;
        if (locationContext != null && locationContext.isSwitchOn(Switcher.LOCATION) && locationContext.isPrivacyAllowed(PrivacyControl.C_GPS)) {
            // a preset location is stored as "first:second"
            String[] locationParts;
            // Anything other than exactly two parts, or a part that fails Double parsing, drops
            // the preset and falls through to the device lookup.
            if (!TextUtils.isEmpty(locationStr) && (locationParts = locationStr.split(":")).length == 2) {
                try {
                    location = new GeoPoint(Double.valueOf(locationParts[0]), Double.valueOf(locationParts[1]));
                } catch (NumberFormatException e) {
                    location = null;
                }
            } else {
                location = null;
            }
            if (location == null) {
                // The device fallback needs cloudEnabled in the config, an application context,
                // isGdprAllowed false, and both the coarse and fine location permissions. Failing
                // any of these leaves location null.
                if (locationContext.config.cloudEnabled) {
                    Context appContext = locationContext.appContext;
                    if (appContext != null && !locationContext.isGdprAllowed) {
                        LocationManager locationManager = (LocationManager) appContext.getSystemService("location");
                        if (locationManager != null && PermissionUtil.hasPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION")
                                && PermissionUtil.hasPermission(appContext, "android.permission.ACCESS_FINE_LOCATION")) {
                            Location lastKnownLocation;
                            try {
                                lastKnownLocation = locationManager.getLastKnownLocation("gps");
                                Location networkLocation = locationManager.getLastKnownLocation("network");
                                // prefer the newer of the gps and network fixes
                                if (0L >= (lastKnownLocation != null ? lastKnownLocation.getTime() : 0L)
                                        - (networkLocation != null ? networkLocation.getTime() : 0L)) {
                                    // The check subtracts the network time from the gps time, with
                                    // a missing fix counting as time 0. For example, gps 1000 and
                                    // network 2000 give -1000, so network is chosen. Gps 2000 with
                                    // no network fix gives 2000, so gps is kept. A tie, or two
                                    // missing fixes (0 - 0), also picks network.
                                    lastKnownLocation = networkLocation;
                                }
                            } catch (Exception e) {
                                // Any exception from either lookup leaves no device fix.
                                lastKnownLocation = null;
                            }
                            if (lastKnownLocation != null) {
                                location = new GeoPoint(lastKnownLocation.getLongitude(),
                                        lastKnownLocation.getLatitude());
                            } else {
                                location = null;
                            }
                        } else {
                            location = null;
                        }
                    } else {
                        location = null;
                    }
                } else {
                    location = null;
                }
            }
        } else {
            location = null;
        }
        // When no location was resolved, both coordinates are reported as 0.
        dataInfo.putDouble("longitude", location == null ? 0d : location.latitude);
        dataInfo.putDouble("latitude", location == null ? 0d : location.longitude);
        // The device fingerprint is computed once and then served from the cache; it is computed
        // again only if the cached value is null or empty.
        String pseudo_unique_id = valueCache.get(KEY_PSEUDO_UNIQUE_ID);
        if (pseudo_unique_id == null || pseudo_unique_id.length() == 0) {
            pseudo_unique_id = DeviceIdUtil.getDeviceFingerprint();
            valueCache.put(KEY_PSEUDO_UNIQUE_ID, pseudo_unique_id);
        }

        dataInfo.putString("pseudo_unique_id", pseudo_unique_id);

        String hardware_serial_number = valueCache.get(KEY_HARDWARE_SERIAL_NUMBER);
        if (hardware_serial_number == null || hardware_serial_number.length() == 0) {
            // The serial number is read, hashed when the HARDWARE_SERIAL_NUMBER control selects
            // MD5, and cached. If the result is null or empty, it is looked up again on the next
            // call.
            hardware_serial_number = teemoContext.getSensitiveControl(SensitiveData.HARDWARE_SERIAL_NUMBER) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(DeviceIdUtil.getSerialNumber(context)) : DeviceIdUtil.getSerialNumber(context);
            valueCache.put(KEY_HARDWARE_SERIAL_NUMBER, hardware_serial_number);
        }
        dataInfo.putString("hardware_serial_number", hardware_serial_number);

        //gid
        StatusInfo statusInfo = teemoContext.sessionSource.getStatusInfo(teemoContext, false);
        // Status info is fetched on every call. The gid and its status are therefore compared
        // against their cached raw forms rather than cached unconditionally.
        String gidString = valueCache.get(KEY_GID);
        String original_gid = valueCache.get(KEY_ORIGINAL_GID);
        // Whenever the session source reports a gid that differs from the raw gid cached last
        // time, the processed value is rebuilt, so a new id appears in this collection.
        if (gidString == null || gidString.length() == 0 || original_gid == null || !original_gid.equals(statusInfo.getId())) {
            String gidId = statusInfo.getId();
            gidString = teemoContext.getSensitiveControl(SensitiveData.GID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(gidId) : gidId;
            valueCache.put(KEY_GID, gidString);
            valueCache.put(KEY_ORIGINAL_GID, gidId);
        }
        dataInfo.putString("gid", gidString);

        //gid 状态
        String gidStatusProcessed = valueCache.get(KEY_GID_STATUS);
        String statusStr = valueCache.get(KEY_ORIGINAL_GID_STATUS);
        // The status is compared as its decimal string. For example, status 2 is cached as raw "2"
        // and reported as "2" or its MD5.
        if (gidStatusProcessed == null || gidStatusProcessed.length() == 0 || statusStr == null || !statusStr.equals(String.valueOf(statusInfo.getStatus()))) {
            String status = String.valueOf(statusInfo.getStatus());
            gidStatusProcessed = teemoContext.getSensitiveControl(SensitiveData.GID_STATUS) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(status) : status;
            valueCache.put(KEY_ORIGINAL_GID_STATUS, status);
            valueCache.put(KEY_GID_STATUS, gidStatusProcessed);
        }
        dataInfo.putString("gid_status", gidStatusProcessed);
        //imsi
        String imsiProcessed = valueCache.get(KEY_IMSI);
        // The IMSI is read from the context's appContext rather than from the context argument. It
        // is read again only while the cached value is null or empty.
        if (imsiProcessed == null || imsiProcessed.length() == 0) {
            imsiProcessed = teemoContext.getSensitiveControl(SensitiveData.IMSI) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(DeviceIdUtil.getImsi(teemoContext.appContext, null)) : DeviceIdUtil.getImsi(teemoContext.appContext, null);
            valueCache.put(KEY_IMSI, imsiProcessed);
        }
        dataInfo.putString("imsi", imsiProcessed);

        //ab_info
        dataInfo.putString("ab_info", ((JsonObjectWrapper) globalParams).optString("ab_info", null));

        //ab codes
        dataInfo.putString("ab_codes", ((JsonObjectWrapper) globalParams).optString("ab", null));


        //cpu、ram、rom、sd_card、battery、camera


        String cpu_info = null;
        // This is the reuse branch; MAX_CACHE_COUNT sets how often the summary is rebuilt, and an
        // empty cached string also forces a rebuild.
        if (cpuInfoCache != null && cpuInfoCache.length() > 0 && cpuInfoRetryCount < MAX_CACHE_COUNT) {
            cpuInfoRetryCount++;
            cpu_info = cpuInfoCache;
        } else {
            JsonObjectWrapper cpu_info_json = new JsonObjectWrapper(new JSONObject());
            cpu_info_json.putString("cpu_max_freq", CpuUtils.getMaxFrequency(context));
            cpu_info_json.putString("cpu_min_freq", CpuUtils.getMinFrequency(context));
            cpu_info_json.putString("cpu_processor", CpuUtils.getDeviceModel(context));
            cpu_info_json.putString("cpu_kernels", CpuUtils.getCoreCount(context));
            // The ABI list is rendered by Arrays.toString in bracketed, comma-separated form.
            cpu_info_json.putString("cpu_abis", Arrays.toString(Build.SUPPORTED_ABIS));
            cpu_info = cpu_info_json.toString();
            cpuInfoCache = cpu_info;
            cpuInfoRetryCount = 0;
        }
        dataInfo.putString("cpu_info", cpu_info);

        //ram
        String ram_info = null;
        if (ramInfoCache != null && ramInfoCache.length() > 0 && ramInfoRetryCount < MAX_CACHE_COUNT) {
            ramInfoRetryCount++;
            ram_info = ramInfoCache;
        } else {
            JSONObject ram_json = new JSONObject();
            // The array is read as total at index 0 and free at index 1, and each null entry is
            // reported as an empty string.
            String[] ram = StorageUtil.getMemInfo(context);
            String total = ram[0];
            if (total == null) {
                total = "";
            }
            try {
                synchronized (ram_json) {
                    ram_json.put("ram_total", total);
                }
            } catch (JSONException e) {
                // A failed put is only logged, so the key is missing from the summary while the
                // rest is still cached.
                JsonUtil.logPutFailure("ram_total", total);
            }
            String free = ram[1];
            if (free == null) {
                free = "";
            }
            try {
                synchronized (ram_json) {
                    ram_json.put("ram_free", free);
                }
            } catch (JSONException e) {
                JsonUtil.logPutFailure("ram_free", free);
            }
            String result = null;
            synchronized (ram_json) {
                result = ram_json.toString();
            }
            // The rebuilt summary replaces the cache, and the reuse counter restarts at 0.
            ramInfoCache = result;
            ram_info = ramInfoCache;
            ramInfoRetryCount = 0;
        }
        dataInfo.putString("ram_info", ram_info);

        //rom
        String rom_info = null;
        if (romInfoCache != null && romInfoCache.length() > 0 && romInfoRetryCount < MAX_CACHE_COUNT) {
            romInfoRetryCount++;
            rom_info = romInfoCache;
        } else {
            JSONObject rom_json = new JSONObject();
            // Internal storage uses the same layout as the RAM block: total at index 0 and free at
            // index 1, with each null mapped to an empty string.
            String[] rom = StorageUtil.getInternalStorageSize(context);
            String total = rom[0];
            if (total == null) {
                total = "";
            }
            try {
                synchronized (rom_json) {
                    rom_json.put("rom_total", total);
                }
            } catch (JSONException e) {
                JsonUtil.logPutFailure("rom_total", total);
            }
            String free = rom[1];
            if (free == null) {
                free = "";
            }
            try {
                synchronized (rom_json) {
                    rom_json.put("rom_free", free);
                }
            } catch (JSONException e) {
                JsonUtil.logPutFailure("rom_free", free);
            }
            String result = null;
            synchronized (rom_json) {
                result = rom_json.toString();
            }
            romInfoCache = result;
            rom_info = romInfoCache;
            romInfoRetryCount = 0;
        }
        dataInfo.putString("rom_info", rom_info);

        //sdcard
        String sd_card_info = null;
        if (sdCardInfoCache != null && sdCardInfoCache.length() > 0 && sdCardInfoRetryCount < MAX_CACHE_COUNT) {
            sdCardInfoRetryCount++;
            sd_card_info = sdCardInfoCache;
        } else {
            JSONObject sdCard_json = new JSONObject();
            // External storage follows the same total/free layout, null handling and caching.
            String[] sd = StorageUtil.getExternalStorageSize(context);
            String total = sd[0];
            if (total == null) {
                total = "";
            }
            try {
                synchronized (sdCard_json) {
                    sdCard_json.put("sd_card_total", total);
                }
            } catch (JSONException e) {
                JsonUtil.logPutFailure("sd_card_total", total);
            }
            String free = sd[1];
            if (free == null) {
                free = "";
            }
            try {
                synchronized (sdCard_json) {
                    sdCard_json.put("sd_card_free", free);
                }
            } catch (JSONException e) {
                JsonUtil.logPutFailure("sd_card_free", free);
            }
            String result = null;
            synchronized (sdCard_json) {
                result = sdCard_json.toString();
            }
            sdCardInfoCache = result;
            sd_card_info = sdCardInfoCache;
            sdCardInfoRetryCount = 0;
        }
        dataInfo.putString("sd_card_info", sd_card_info);
        String battery_info = null;
        // Battery readings are cached like the CPU summary, so the reported level and temperature
        // can come from a reading taken up to 20 calls earlier.
        if (batteryInfoCache != null && batteryInfoCache.length() > 0 && batteryInfoRetryCount < MAX_CACHE_COUNT) {
            batteryInfoRetryCount++;
            battery_info = batteryInfoCache;
        } else {
            JsonObjectWrapper battery_info_json = new JsonObjectWrapper(new JSONObject());
            battery_info_json.putString("battery_health", BatteryUtils.getHealth(context));
            battery_info_json.putString("battery_status", BatteryUtils.getStatus(context));
            battery_info_json.putString("battery_level", BatteryUtils.getLevel(context));
            battery_info_json.putString("battery_temperature", BatteryUtils.getTemperature(context));
            battery_info_json.putString("battery_voltage", BatteryUtils.getVoltage(context));
            battery_info = battery_info_json.toString();
            batteryInfoCache = battery_info;
            batteryInfoRetryCount = 0;
        }

        dataInfo.putString("battery_info", battery_info);
        //camera
        dataInfo.putJsonObject("camera_info", null);

        //app global params
        dataInfo.putString("app_global_params", ((JsonObjectWrapper) globalParams).optString("global_params", null));
        // The g_uuid is fetched once and cached; a null or empty result is fetched again on the
        // next call.
        String g_uuid_g = valueCache.get(KEY_G_UUID);
        if (g_uuid_g == null || g_uuid_g.length() == 0) {
            g_uuid_g = DeviceIdUtil.getGuuid(context, null);
            valueCache.put(KEY_G_UUID, g_uuid_g);
        }
        dataInfo.putString("g_uuid", g_uuid_g);

        // With a null fresh value, resolveStoredId never writes. The oaid, vaid and aaid fields
        // are therefore whatever storage already holds, or null.
        String oaid = resolveStoredId(storageManager, PrefsKey.deviceIdOaid, null);
        dataInfo.putString("oaid", oaid);

        String vaid = resolveStoredId(storageManager, PrefsKey.deviceIdVaid, null);
        dataInfo.putString("vaid", vaid);

        String aaid = resolveStoredId(storageManager, PrefsKey.deviceIdAaid, null);
        dataInfo.putString("aaid", aaid);


        //package_info
        String package_info = null;
        // package_info is built only from a non-empty "package_digits" global param. When that
        // param is absent, the cache and counter are left as they are, the field is reported as
        // null, and the same check repeats on the next call.
        if (packageInfoCache != null && packageInfoCache.length() > 0 && packageInfoRetryCount < MAX_CACHE_COUNT) {
            packageInfoRetryCount++;
            package_info = packageInfoCache;
        } else {
            String package_digits = ((JsonObjectWrapper) globalParams).optString("package_digits", null);
            if (!TextUtils.isEmpty(package_digits)) {
                JSONObject package_json = new JSONObject();
                if (package_digits == null) {
                    package_digits = "";
                }
                try {
                    synchronized (package_json) {
                        package_json.put("package_digits", package_digits);
                    }
                } catch (JSONException e) {
                    JsonUtil.logPutFailure("package_digits", package_digits);
                }
                String result = null;
                synchronized (package_json) {
                    result = package_json.toString();
                }
                packageInfoCache = result;
                package_info = packageInfoCache;
                packageInfoRetryCount = 0;
            }

        }
        dataInfo.putString("package_info", package_info);


        // If serialization throws, the stack trace is printed and an empty string is returned
        // instead of the JSON.
        try {
            return dataInfo.getJsonObject().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Returns the current Android ID at index 0 and the persisted one at index 1, using the same
     * cache keys and rules as collectDeviceInfo but reading from the context's appContext.
     * Whichever of the two runs first fills the cache for the other.
     */
    public synchronized static String[] getAndroidIds(TeemoContext teemoContext) {
        String current_android_id = null;
        String android_id = null;
        String original_current_android_id = valueCache.get(KEY_ORIGINAL_CURRENT_ANDROID_ID);
        current_android_id = valueCache.get(KEY_CURRENT_ANDROID_ID);
        if (current_android_id == null || current_android_id.length() == 0 || original_current_android_id == null || original_current_android_id.length() == 0) {
            original_current_android_id = DeviceIdUtil.getAndroidId(teemoContext.appContext, null);
            current_android_id = teemoContext.getSensitiveControl(SensitiveData.ANDROID_ID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(original_current_android_id) : original_current_android_id;
            valueCache.put(KEY_CURRENT_ANDROID_ID, current_android_id);
            valueCache.put(KEY_ORIGINAL_CURRENT_ANDROID_ID, original_current_android_id);
        }
        android_id = valueCache.get(KEY_ANDROID_ID);
        if (android_id == null || android_id.length() == 0) {
            android_id = resolveStoredId(teemoContext.storage, PrefsKey.androidId, original_current_android_id);
            android_id = teemoContext.getSensitiveControl(SensitiveData.ANDROID_ID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(android_id) : android_id;
            valueCache.put(KEY_ANDROID_ID, android_id);
        }
        return new String[]{current_android_id, android_id};
    }

    /**
     * Returns the current IMEI at index 0 and the stored IMEI at index 1. The stored IMEI is
     * seeded from the current raw value when storage has none, and both are MD5-hashed when the
     * IMEI control selects it. Entries are re-read only while a cached value is null or empty.
     */
    public synchronized static String[] getImeis(TeemoContext teemoContext) {
        String current_imei = null;
        String imei = null;
        String original_current_imei = valueCache.get(KEY_ORIGINAL_CURRENT_IMEI);
        current_imei = valueCache.get(KEY_CURRENT_IMEI);
        if (current_imei == null || current_imei.length() == 0 || original_current_imei == null || original_current_imei.length() == 0) {
            original_current_imei = DeviceIdUtil.getImei(teemoContext.appContext, null);
            current_imei = teemoContext.getSensitiveControl(SensitiveData.IMEI) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(original_current_imei) : original_current_imei;
            valueCache.put(KEY_CURRENT_IMEI, current_imei);
            valueCache.put(KEY_ORIGINAL_CURRENT_IMEI, original_current_imei);
        }
        imei = valueCache.get(KEY_IMEI);
        if (imei == null || imei.length() == 0) {
            // Passing the raw IMEI rather than the hashed one means this call persists the
            // unhashed value and applies hashing only to what it returns.
            imei = resolveStoredId(teemoContext.storage, PrefsKey.imei, original_current_imei);
            imei = teemoContext.getSensitiveControl(SensitiveData.IMEI) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(imei) : imei;
            valueCache.put(KEY_IMEI, imei);
        }
        return new String[]{current_imei, imei};
    }

    /**
     * Returns the stored value when storage holds a non-empty one, otherwise the fresh value. For
     * example, stored "A" with fresh "B" returns "A" with no write. Nothing stored with fresh "B"
     * saves and returns "B". If both are empty, the fresh value is returned unchanged, and it may
     * be null.
     */
    public static String resolveStoredId(StorageManager storageManager, PrefsKey<String> key, String freshValue) {
        String storedValue = storageManager.getValue(key);
        // Storage is written only when it is empty and the fresh value is not, so the first
        // non-empty value seen stays fixed across later calls.
        if (!TextUtils.isEmpty(freshValue) && TextUtils.isEmpty(storedValue)) {
            storageManager.putValue(key, freshValue);
        }
        return TextUtils.isEmpty(storedValue) ? freshValue : storedValue;
    }
}
