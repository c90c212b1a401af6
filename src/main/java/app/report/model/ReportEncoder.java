/*
 * Gathers device, app and environment values in the constructor from UploadParams, TeemoContext
 * and Android system services; toBytes then serializes them, together with the event, session,
 * launch, page and Wi-Fi lists, into one binary payload through a ProtocolWriter backed by an
 * in-memory byte buffer. Callers fill the public lists after construction and before calling
 * toBytes. The order of writes in toBytes is the wire layout: optional values are preceded by a
 * flag of 0 (absent) or 1 (present), and arrays and maps write a length followed by a marker
 * before each element. Sensitive identifiers are replaced by their MD5 hex when TeemoContext sets
 * MD5 control for that data kind.
 */
package app.report.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;

import app.context.TeemoContext;
import analytics.device.info.DeviceInfoCollector;
import app.protocol.writer.ProtocolWriter;
import app.protocol.writer.ProtocolWriterFactory;
import app.contextcheck.BatteryUtils;
import app.contextcheck.CpuUtils;
import app.contextcheck.DeviceIdUtil;
import app.contextcheck.DisplayUtils;
import app.contextcheck.HexUtil;
import app.contextcheck.Md5Util;
import app.contextcheck.NetworkUtil;
import app.contextcheck.PermissionUtil;
import app.contextcheck.StorageUtil;
import analytics.migration.params.UploadParams;
import app.util.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 数据上报协议编码类
 *
 */
public class ReportEncoder {

    /**
     * Read from the preferences key "uid"; it stays null when unset and is then written as absent.
     */
    public String uid;
    //设备相关参数
    public String iccid;
    public String imei;
    public String serial;
    public String serialNumber;
    /**
     * Holds the screen size returned by DisplayUtils.getScreenSize, not a brand string.
     */
    public String deviceBrand;
    public String operator;
    /**
     * Holds the root check result rather than a network value: 1 when an su binary was found, 2
     * otherwise.
     */
    public int networkState;
    public String deviceId;
    /**
     * Holds the network type returned by NetworkUtil.getNetworkType, not a hardware address.
     */
    public String mac;
    public String channel;
    public String appKey;
    public String appVersion;
    public String reserved; //保留字段，设置为空字符串
    public String locale;
    /**
     * Is either the empty string or that string's MD5 hex; it is never derived from a real
     * address.
     */
    public String macHash;
    public String androidId;
    /**
     * Holds the MD5 of androidId only under MD5 control; otherwise the constructor copies the raw
     * androidId into it.
     */
    public String androidIdHashed;
    public String timeZone;
    public String platform;
    public String osName;
    public String osRelease;
    public String model;
    /**
     * Assigned nowhere except the fallback to iccid, so it is either iccid or null.
     */
    public String simSerial;
    public String sdkVersion;
    public String gid;
    public String gidStatus;
    /**
     * Filled from DeviceIdUtil.getGuuid.
     */
    public String bssid;

    //应用相关
    public String signatureHash;
    public String packageName;

    //待上报的数据
    public List<EventEntity> events;
    public List<SessionEntity> sessions;
    public List<LaunchEntity> launches;
    public List<SessionPages> pages;
    public List<WifiEntity> wifiEntries;
    /**
     * Each of these five maps is created and filled in the constructor, so after a successful
     * construction none is null and toBytes always marks them present.
     */
    public Map<CharSequence, CharSequence> batteryInfo;
    public Map<CharSequence, CharSequence> cpuInfo;
    public Map<CharSequence, CharSequence> ramInfo;
    public Map<CharSequence, CharSequence> romInfo;
    public Map<CharSequence, CharSequence> sdCardInfo;

    /**
     * Comes from the preferences key last_upload_data_time, and is 0 when that key was never
     * stored.
     */
    public long lastUploadTime;
    public ByteArrayOutputStream buffer;
    /**
     * Writes into buffer, whose contents toBytes returns after flushing the writer.
     */
    public ProtocolWriter writer;

    /**
     * Requires TeemoContext. If getInstance returns null, the constructor returns at once and
     * every field stays null, the writer included.
     */
    public ReportEncoder(UploadParams config){
        // Used without a null check, so config.context must be set.
        Context context = config.context;
        final TeemoContext analyticsContext = TeemoContext.getInstance();
        if (null == analyticsContext) {
            return;
        }

        buffer = new ByteArrayOutputStream();
        writer = ProtocolWriterFactory.create(buffer, null);
        events = new ArrayList<>();
        sessions = new ArrayList<>();
        launches = new ArrayList<>();
        pages = new ArrayList<>();
        wifiEntries = new ArrayList<>();
        batteryInfo = new HashMap<>();
        cpuInfo = new HashMap<>();
        ramInfo = new HashMap<>();
        romInfo = new HashMap<>();
        sdCardInfo = new HashMap<>();
        // Also names the SharedPreferences file that SharedPrefsWrapper opens.
        appKey = config.appKey;
        
        //获取应用版本号
        try {
            // Any failure, such as the package not being found, leaves the version as an empty
            // string instead of stopping construction.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        }catch (Exception e){
            appVersion = "";
            e.printStackTrace();
        }

        platform = "android";
        sdkVersion = "4.9.3";
        
        //设备相关信息
        String[] ids = DeviceInfoCollector.getImeis(analyticsContext);
        // Assumes getImeis returns at least two elements: index 0 is the device id and index 1 is
        // the IMEI.
        deviceId = ids[0];
        imei = ids[1];

        // When the IMEI is empty but a device id exists, the device id is reported in the IMEI
        // slot as well.
        if(TextUtils.isEmpty(imei) && !TextUtils.isEmpty(deviceId)){
            //imei为空时使用deviceId
            imei = deviceId;
        }
        model = Build.MODEL;

        //获取渠道信息
        channel = DeviceInfoCollector.globalParams.optString("channel", "");

        //获取屏幕大小
        deviceBrand = DisplayUtils.getScreenSize(context);

        //获取运营商信息
        String operatorValue = null;
        try {
            // The operator name is read only when READ_PHONE_STATE is granted and the SIM is
            // ready; in every other case, including any exception, it stays null, and toBytes
            // encodes it as absent.
            if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if(tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY){
                    operatorValue = tm.getNetworkOperatorName();
                }
            }
        } catch (Exception e) {
            operatorValue = null;
        }
        operator = operatorValue;

        //获取网络类型
        mac = NetworkUtil.getNetworkType(context, null);

        //应用系统相关
        osName = "android";
        osRelease = Build.VERSION.RELEASE;

        //获取语言信息
        final String language = Locale.getDefault().getLanguage();
        final String country = Locale.getDefault().getCountry();
        String localeTemp = "";
        // Examples: language "en" with country "US" gives "en_US", "en" with no country gives
        // "en_UNKNOWN", and an empty language gives null.
        if (TextUtils.isEmpty(language)) {
            localeTemp = null;
        } else {
            if (TextUtils.isEmpty(country)) {
                localeTemp = language + "_UNKNOWN";
            } else {
                localeTemp = language + "_" + country;
            }
        }
        locale = localeTemp;

        //Mac地址置为空字符串
        macHash = "";
        // The MD5 control only hashes the empty placeholder, so the result never depends on the
        // device.
        if(analyticsContext.getSensitiveControl(SensitiveData.MAC_ADDRESS) == SensitiveDataControl.MD5){
            String md5Mac = Md5Util.md5Hex(macHash);
            macHash = md5Mac;
        }

        //获取Root信息
        boolean isRoot = false;
        // The su check runs only when WRITE_EXTERNAL_STORAGE is granted; without that permission
        // isRoot stays false and the state becomes 2.
        if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            boolean suExist = StringHelper.fileExists("/system/bin/su") || StringHelper.fileExists("/system/xbin/su");
            if (suExist) {
                // root存在,则为root
                isRoot = true;
            }
        }
        int stateTemp = isRoot ? 1 : 2;
        networkState = stateTemp;

        //获取sim卡信息
        String iccidValue = DeviceIdUtil.getIccid(context, null);
        // Under MD5 control the ICCID is hashed before it is stored, so both iccid and the
        // simSerial fallback carry the hash.
        if (analyticsContext.getSensitiveControl(SensitiveData.ICCID) == SensitiveDataControl.MD5) {
            iccidValue = Md5Util.md5Hex(iccidValue);
        }
        iccid = iccidValue;

        // simSerial has not been assigned at this point, so it takes iccid whenever iccid is
        // non-empty.
        if(TextUtils.isEmpty(simSerial) && !TextUtils.isEmpty(iccid)){
            //simSerial为空时使用iccid
            simSerial = iccid;
        }

        //获取GID
        gid = config.gid;
        // GID and its status are hashed independently, each under its own sensitive-data control.
        if(analyticsContext.getSensitiveControl(SensitiveData.GID) == SensitiveDataControl.MD5){
            gid = Md5Util.md5Hex(gid);
        }

        gidStatus = String.valueOf(config.gidStatus);
        if(analyticsContext.getSensitiveControl(SensitiveData.GID_STATUS) == SensitiveDataControl.MD5){
            gidStatus = Md5Util.md5Hex(gidStatus);
        }

        androidId = DeviceIdUtil.getAndroidId(context, null);
        if (analyticsContext.getSensitiveControl(SensitiveData.ANDROID_ID) == SensitiveDataControl.MD5) {
            androidIdHashed = Md5Util.md5Hex(androidId);
        }

        // The fallback also applies when MD5 control is off, so androidIdHashed then carries the
        // raw id and toBytes writes the same value twice (once here and once in the android_id
        // slot).
        if(TextUtils.isEmpty(androidIdHashed) && !TextUtils.isEmpty(androidId)){
            androidIdHashed = androidId;
        }

        //硬件序列号
        serial = DeviceIdUtil.getDeviceFingerprint();
        String serialNumberValue = DeviceIdUtil.getSerialNumber(context);
        // Only the serial number goes through MD5 control; the fingerprint in serial is always
        // sent as returned.
        if (analyticsContext.getSensitiveControl(SensitiveData.HARDWARE_SERIAL_NUMBER) == SensitiveDataControl.MD5) {
            serialNumberValue = Md5Util.md5Hex(serialNumberValue);
        }
        serialNumber = serialNumberValue;

        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            // The raw offset excludes daylight saving and is converted from ms to minutes; the
            // hour is truncated toward zero. Example: UTC+5:30 is 19800000 ms, which becomes 330
            // min, then hour 5, then "GMT+5"; UTC-3:30 becomes -210 min, then hour -3, then
            // "GMT-3". The half hour is dropped in both cases.
            int offset = tz.getRawOffset() / 60 / 1000;
            int hour = offset / 60;
            timeZone = "GMT" + (hour < 0 ? "-" : "+") + Math.abs(hour);
        } else {
            timeZone = null;
        }

        uid = config.prefsStore.store.prefs.getString("uid", null);

        //应用签名信息
        String signatureHashValue = null;
        try {
            // Only the first signing certificate is used; its bytes are MD5-digested and
            // hex-encoded. A null digest gives "", and any exception gives null, which toBytes
            // writes as absent.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signatureArray = info.signatures[0].toByteArray();
            byte[] signatureBytes = Md5Util.md5Digest(signatureArray);
            if (null != signatureBytes) {
                signatureHashValue = HexUtil.bytesToHex(signatureBytes);
            } else {
                signatureHashValue = "";
            }
        } catch (Exception e) {
            signatureHashValue = null;
            e.printStackTrace();
        }
        signatureHash = signatureHashValue;

        reserved = "";
        packageName = config.context.getPackageName();
        // Together with uid, this is the only value read from the SharedPreferences that
        // SharedPrefsWrapper opens.
        lastUploadTime = config.prefsStore.store.prefs.getLong("last_upload_data_time", 0);

        //设备信息
        batteryInfo.put("battery_health", BatteryUtils.getHealth(context));
        batteryInfo.put("battery_status", BatteryUtils.getStatus(context));
        batteryInfo.put("battery_level", BatteryUtils.getLevel(context));
        batteryInfo.put("battery_temperature", BatteryUtils.getTemperature(context));
        batteryInfo.put("battery_voltage", BatteryUtils.getVoltage(context));

        cpuInfo.put("cpu_kernels", CpuUtils.getCoreCount(context));
        cpuInfo.put("cpu_max_freq", CpuUtils.getMaxFrequency(context));
        cpuInfo.put("cpu_min_freq", CpuUtils.getMinFrequency(context));
        cpuInfo.put("cpu_processor", CpuUtils.getDeviceModel(context));

        // Each StorageUtil result must have at least two elements: index 0 is the total and index
        // 1 is the free amount.
        String[] ram = StorageUtil.getMemInfo(context);
        ramInfo.put("ram_total", ram[0]);
        ramInfo.put("ram_free", ram[1]);

        String[] rom = StorageUtil.getInternalStorageSize(context);
        romInfo.put("rom_total", rom[0]);
        romInfo.put("rom_free", rom[1]);

        String[] sdCard = StorageUtil.getExternalStorageSize(context);
        sdCardInfo.put("sd_card_total", sdCard[0]);
        sdCardInfo.put("sd_card_free", sdCard[1]);
        String bssidValue = DeviceIdUtil.getGuuid(context, null);
        bssid = bssidValue;
    }

    /**
     * Writes every field in a fixed sequence that forms the payload format, so adding, removing or
     * reordering a write shifts every later field for the reader. It dereferences writer at once,
     * so it needs an instance whose constructor found TeemoContext.
     */
    public byte[] toBytes() throws IOException {

        //空字段
        writer.writeFlag(0);

        //处理 platform 版本
        writer.writeString(platform);

        //处理 time_zone_name 信息
        if (timeZone == null) {
            // A flag of 0 marks an absent optional value, and no string follows it.
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(timeZone);
        }

        //处理 device_brand 信息
        writer.writeString(deviceBrand);

        //处理 operator_name 字段
        if (operator == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(operator);
        }

        //处理 state 信息
        writer.writeInt(networkState);

        //处理 channel 信息
        writer.writeString(channel);

        //处理 app_key 信息
        writer.writeString(appKey);

        //两个固定为0的数值字段
        writer.writeFlag(1);
        // Both fixed fields are flagged present and always carry 0.
        writer.writeDouble(0);

        writer.writeFlag(1);
        writer.writeDouble(0);

        //处理 sim_serial 信息
        if (TextUtils.isEmpty(simSerial)) {
            // This uses isEmpty rather than a null check, so an empty value counts as absent here,
            // whereas an empty operator name is written as a present empty string.
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(simSerial);
        }

        //处理 os_version 信息
        writer.writeString(osRelease);

        //处理 model 信息
        writer.writeString(model);

        //处理 app_verion 信息
        writer.writeString(appVersion);

        //处理 locale 信息
        writer.writeString(locale);

        //空字段
        writer.writeFlag(0);

        //处理 os_name 信息
        writer.writeString(osName);

        //处理 mac 信息
        if (mac == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(mac);
        }

        //处理 imei 信息
        if (TextUtils.isEmpty(imei)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(imei);
        }

        //处理 macHash 信息
        writer.writeString(macHash);

        //处理 sdk_version 信息
        writer.writeFlag(1);
        // The SDK version is always flagged present.
        writer.writeString(sdkVersion);
        // The constructor sets reserved to "", so this branch always writes a present empty
        // string.
        if (reserved == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(reserved);
        }

        //处理 uid 信息
        if (uid == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(uid);
        }

        //处理 launches 信息
        if (launches == null || launches.isEmpty()) {
            // An empty list is encoded the same way as null, with flag 0 and no zero-length array;
            // arrays otherwise follow the pattern beginArray, length, beginElement per item,
            // endArray.
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            final int size = launches.size();
            writer.beginArray();
            writer.writeLength(size);
            for (LaunchEntity launchEntity : launches) {
                writer.beginElement();

                //处理 start_time 信息
                writer.writeLong(launchEntity.startTime);

                //处理 duration 信息
                writer.writeFlag(1);
                writer.writeDouble(launchEntity.duration);

                //处理 session_id 信息
                writer.writeString(launchEntity.sessionId);

                //处理 source 信息
                if (TextUtils.isEmpty(launchEntity.source)) {
                    writer.writeFlag(0);
                } else {
                    writer.writeFlag(1);
                    writer.writeString(launchEntity.source);
                }
            }

            writer.endArray();
        }

        //处理 sessions 信息
        if (sessions == null || sessions.isEmpty()) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);

            final int size = sessions.size();
            writer.beginArray();
            writer.writeLength(size);
            for (SessionEntity sessionEntity : sessions) {
                writer.beginElement();

                //处理 start_time 信息
                writer.writeLong(sessionEntity.startTime);

                //处理 end_time 信息
                writer.writeLong(sessionEntity.endTime);

                //处理 session_id 信息
                writer.writeString(sessionEntity.sessionId);

                //处理 app_version 信息
                if (TextUtils.isEmpty(sessionEntity.appVersion)) {
                    writer.writeFlag(0);
                } else {
                    writer.writeFlag(1);
                    writer.writeString(sessionEntity.appVersion);
                }

                //处理 network 信息
                if (TextUtils.isEmpty(sessionEntity.network)) {
                    writer.writeFlag(0);
                } else {
                    writer.writeFlag(1);
                    writer.writeString(sessionEntity.network);
                }

                //处理 ab_codes 信息
                String abCodes = sessionEntity.abCodes;
                int array[] = null;
                if (!TextUtils.isEmpty(abCodes)) {
                    // Parsing example: "[1, 2,x]" loses its brackets and spaces to become "1,2,x",
                    // which splits into three parts and gives the array [1,2,0], because a part
                    // that fails to parse keeps the int default of 0. Likewise "[]" becomes "",
                    // which splits into one empty part and gives [0].
                    String[] tmpArray = abCodes.replace("[", "").replace("]", "").replace(" ", "").split(",");
                    if (null != tmpArray && tmpArray.length > 0) {
                        array = new int[tmpArray.length];
                        for (int i = 0; i < tmpArray.length; i++) {

                            try {
                                array[i] = Integer.parseInt(tmpArray[i]);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                if (array == null) {
                    writer.writeFlag(0);
                } else {
                    writer.writeFlag(1);
                    writer.beginArray();

                    final int arraySize = array.length;
                    writer.writeLength(arraySize);
                    for (int item : array) {
                        writer.beginElement();
                        writer.writeInt(item);
                    }

                    writer.endArray();
                }
            }

            writer.endArray();
        }

        //处理 mon_event 信息
        if (events == null || events.isEmpty()) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            final int size = events.size();
            writer.beginArray();
            writer.writeLength(size);

            for (EventEntity eventEntity : events) {
                writer.beginElement();

                //处理 session_id 信息
                writer.writeString(eventEntity.sessionId);

                //处理起始时间戳
                writer.writeLong(eventEntity.startTime);
                writer.writeString(eventEntity.eventId);

                // Each event carries a fixed 0 int here and, after the duration, a fixed absent
                // flag.
                writer.writeInt(0);

                writer.writeDouble(eventEntity.duration);

                writer.writeFlag(0);

                //处理 attributes
                List<EventAttribute> attributes = eventEntity.attributes;
                // Attributes have no presence flag; they are always written as a map, even with
                // zero entries, so a null list would throw at size().
                writer.beginMap();
                final int attributesSize = attributes.size();
                writer.writeLength(attributesSize);

                for (EventAttribute attribute : attributes) {
                    writer.beginElement();
                    writer.writeString(attribute.key);
                    writer.writeString(attribute.value);
                }

                writer.endMap();

                // Only null counts as absent for extraInfo; an empty string is written as present.
                if (null == eventEntity.extraInfo) {
                    writer.writeFlag(0);
                } else {
                    writer.writeFlag(1);
                    writer.writeString(eventEntity.extraInfo);
                }
            }

            writer.endArray();
        }

        //空字段
        writer.writeFlag(0);

        //处理 battery_info 信息
        if (batteryInfo == null) {
            // Map entries are written in HashMap iteration order, which is not the order in which
            // they were inserted.
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.beginMap();

            int size = batteryInfo.size();
            writer.writeLength(size);

            for (Map.Entry<CharSequence, CharSequence> entry : batteryInfo.entrySet()) {
                writer.beginElement();
                writer.writeCharSequence(entry.getKey());
                writer.writeCharSequence(entry.getValue());
            }

            writer.endMap();
        }

        //处理 cpu_info 信息
        if (cpuInfo == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.beginMap();

            int size = cpuInfo.size();
            writer.writeLength(size);

            for (Map.Entry<CharSequence, CharSequence> entry : cpuInfo.entrySet()) {
                writer.beginElement();
                writer.writeCharSequence(entry.getKey());
                writer.writeCharSequence(entry.getValue());
            }

            writer.endMap();
        }

        //处理 ram_info 信息
        if (ramInfo == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.beginMap();

            int size = ramInfo.size();
            writer.writeLength(size);

            for (Map.Entry<CharSequence, CharSequence> entry : ramInfo.entrySet()) {
                writer.beginElement();
                writer.writeCharSequence(entry.getKey());
                writer.writeCharSequence(entry.getValue());
            }

            writer.endMap();
        }

        //处理 rom_info 信息
        if (romInfo == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.beginMap();

            int size = romInfo.size();
            writer.writeLength(size);

            for (Map.Entry<CharSequence, CharSequence> entry : romInfo.entrySet()) {
                writer.beginElement();
                writer.writeCharSequence(entry.getKey());
                writer.writeCharSequence(entry.getValue());
            }

            writer.endMap();
        }

        //处理 sd_info 信息
        if (sdCardInfo == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.beginMap();

            int size = sdCardInfo.size();
            writer.writeLength(size);

            for (Map.Entry<CharSequence, CharSequence> entry : sdCardInfo.entrySet()) {
                writer.beginElement();
                writer.writeCharSequence(entry.getKey());
                writer.writeCharSequence(entry.getValue());
            }

            writer.endMap();
        }

        //处理签名信息
        if (signatureHash == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(signatureHash);
        }

        //空字段
        writer.writeFlag(0);

        writer.writeFlag(0);

        writer.writeFlag(0);

        writer.writeFlag(0);

        writer.writeFlag(0);

        // A fixed int 0 follows the five absent flags above.
        writer.writeInt(0);

        //处理 package_name
        if (packageName == null) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(packageName);
        }

        //处理 page infos
        if (pages == null || pages.isEmpty()) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);

            // Each SessionPages entry writes its session id and then an inner page array without a
            // presence flag, so an empty inner list yields length 0.
            writer.beginArray();
            final int pagesSize = pages.size();
            writer.writeLength(pagesSize);

            for (SessionPages sessionPages : pages) {
                writer.beginElement();

                //处理 session_id 信息
                writer.writeString(sessionPages.sessionId);

                //处理 page_info
                List<PageEntity> pageEntities = sessionPages.pages;
                writer.beginArray();
                final int pageEntitySize = pageEntities.size();
                writer.writeLength(pageEntitySize);

                for (PageEntity pageEntity : pageEntities) {
                    writer.beginElement();

                    //处理 page_id 信息
                    writer.writeString(pageEntity.pageId);

                    //处理 start_time 信息
                    writer.writeLong(pageEntity.startTime);

                    //处理 end_time 信息
                    writer.writeLong(pageEntity.endTime);
                }

                writer.endArray();
            }

            writer.endArray();
        }

        //处理 last_upload_time
        writer.writeLong(lastUploadTime);

        //处理 deviceId
        if (TextUtils.isEmpty(deviceId)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(deviceId);
        }

        //处理 iccid
        if (TextUtils.isEmpty(iccid)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(iccid);
        }

        //处理 androidId
        if (TextUtils.isEmpty(androidIdHashed)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(androidIdHashed);
        }

        //处理 serial
        if (TextUtils.isEmpty(serial)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(serial);
        }

        //处理 serial_number
        if (TextUtils.isEmpty(serialNumber)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(serialNumber);
        }

        //处理 gid
        if (TextUtils.isEmpty(gid)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(gid);
        }

        //处理 gidStatus
        writer.writeFlag(1);
        writer.writeString(gidStatus);

        //空字段
        writer.writeFlag(0);

        writer.writeFlag(0);

        //处理 android_id
        if (TextUtils.isEmpty(androidId)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(androidId);
        }

        //空字段
        writer.writeFlag(0);

        //处理 wifiEntries
        if (wifiEntries == null || wifiEntries.isEmpty()) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            // Each Wi-Fi entry writes its session id and time, and then an optional name that is
            // absent when empty.
            writer.beginArray();
            writer.writeLength(wifiEntries.size());

            for (WifiEntity entity : wifiEntries) {
                writer.beginElement();

                //处理sessionId
                writer.writeString(entity.sessionId);

                //处理time
                writer.writeLong(entity.time);

                //处理wifi信息
                if (TextUtils.isEmpty(entity.name)) {
                    writer.writeFlag(0);
                } else {
                    writer.writeFlag(1);
                    writer.writeString(entity.name);
                }
            }

            writer.endArray();
        }

        if (TextUtils.isEmpty(bssid)) {
            writer.writeFlag(0);
        } else {
            writer.writeFlag(1);
            writer.writeString(bssid);
        }

        // Flushing first makes sure the writer has passed all its bytes to buffer; closing a
        // ByteArrayOutputStream has no effect, and toByteArray returns a copy of its contents.
        writer.flush();
        buffer.close();
        return buffer.toByteArray();
    }

    @Override
    public String toString() {
        return "{" +
                "uid=" + uid +
                ", imei=" + imei +
                ", events=" + events +
                ", sessions=" + sessions +
                ", launches=" + launches +
                ", pages=" + pages +
                ", appKey=" + appKey +
                ", last_upload_time=" + lastUploadTime +
                '}';
    }
}
