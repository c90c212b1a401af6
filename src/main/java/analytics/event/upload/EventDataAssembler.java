/*
 * Turns stored analytics events into one binary upload payload and removes the rows of the
 * previous payload. buildOnceData first deletes the rows whose ids the last call recorded in
 * pendingIds. It then queries the event content provider by priority and id, and passes the cursor
 * to writeEvents. writeEvents reuses one EventModel per row and encodes each row with the static
 * write helpers into a length-prefixed record, recording the row id in pendingIds. The result is
 * one count byte followed by those records, so sent rows stay stored until the next buildOnceData
 * call or a direct deleteSentEvents call removes them.
 */
package analytics.event.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;

import analytics.device.info.DeviceInfoCollector;
import analytics.device.info.EventStoreManager;
import app.context.TeemoContext;
import app.contextcheck.AppUtils;
import app.contextcheck.DisplayUtils;
import app.contextcheck.HexUtil;
import app.contextcheck.IoUtils;
import app.contextcheck.JsonUtil;
import app.contextcheck.Md5Util;
import app.contextcheck.AppUtils.AppInfo;
import app.contract.StatusInfo;
import app.protocol.writer.ProtocolStreamWriter;
import app.protocol.writer.ProtocolWriter;
import app.protocol.writer.ProtocolWriterFactory;
import app.util.StringHelper;
import logging.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-app values computed once in the constructor and placed in every record: key, signing
 * digest, package name and screen size. It also holds the mutable batch state, buildCount and
 * pendingIds, shared by buildOnceData, writeEvents and deleteSentEvents.
 */
public class EventDataAssembler {
    private static final int MAX_BUILD_COUNT = 31;            // 最大重复生成的次数

    private static final String TAG = "EventDataAssembler";
    public final TeemoContext settings;
    /**
     * Incremented by every buildOnceData call, including calls that find nothing to send.
     */
    public int buildCount = 0;
    /**
     * Row ids, as decimal strings, of the events written into the most recent payload. It is null
     * until buildOnceData first assigns it, and writeEvents clears it without a null check.
     */
    public ArrayList<String> pendingIds;
    /**
     * Copied from the config once and written as a plain string in every record.
     */
    public final String appKey;
    /**
     * Hex MD5 of the first signing certificate, or null when none could be read;
     * writeOptionalString later encodes null as the 0 flag.
     */
    public final String appSign;
    public final String packageName;

    public final String resolution; // 屏幕分辨率



    public EventDataAssembler(long accountId, TeemoContext settings) {
        this.settings = settings;
        appKey = settings.config.appKey;
        String appSign;
        // AppInfo.appName acts as a process-wide cache of the signing digest: once one instance
        // computes it, later instances reuse it without asking PackageManager again.
        if (!TextUtils.isEmpty(AppInfo.appName)) {
            appSign = AppInfo.appName;
        } else {
            PackageInfo packageInfo = AppUtils.getPackageInfo2(settings.appContext, PackageManager.GET_SIGNATURES);
            // No package info, or no signatures, leaves appSign null and does not touch the cache.
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length < 1) {
                appSign = null;
            } else {
                byte[] md5Sign = Md5Util.md5Digest(packageInfo.signatures[0].toByteArray());
                // A failed digest gives an empty string, which the next check turns into null so
                // it is never cached.
                String sign = md5Sign != null ? HexUtil.bytesToHex(md5Sign) : "";
                if (!TextUtils.isEmpty(sign)) {
                    appSign = sign;
                    AppInfo.appName = appSign;
                } else {
                    appSign = null;
                }
            }
        }
        this.appSign = appSign;
        packageName = settings.appContext.getPackageName();

        this.resolution = DisplayUtils.getScreenSize(settings.appContext);

        LogUtils.debugFormat(TAG, "DataAssembler with AppKey[%s] AppSign[%s] Package[%s] Resolution[%s] OSType[%s] SDKType[%s]", appKey, appSign, packageName, resolution, "Android", "Android");
    }

    /**
     * 将事件一条条读取出写入流
     */
    public final byte writeEvents(Cursor cursor, ByteArrayOutputStream out) {
        // 读取数据库每 Event 一行  保存到 event 中
        byte evcnt = 0;
        // Requires pendingIds to be non-null, which buildOnceData ensures by assigning a new list
        // before calling this.
        pendingIds.clear();
        // One EventModel and one buffer serve every row: each model field is overwritten per row,
        // and the buffer is reset before each row is encoded.
        final EventModel event = new EventModel();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The count lives in a byte and 127 is Byte.MAX_VALUE, so this limit also keeps the
        // leading count byte of buildOnceData from overflowing. Rows beyond it are not added to
        // pendingIds and stay stored for a later batch.
        while (cursor.moveToNext() && evcnt < 127) {    // 一次最多发送127条Event数据
            // Indices follow the column order of the events table, since buildOnceData queries
            // with a null projection; columns 8, 9, 15 and 16 are not read here.
            final long id = cursor.getLong(0);
            final String eventId = cursor.getString(1);
            final int eventType = cursor.getInt(2);
            final int eventSource = cursor.getInt(3);
            final long time = cursor.getLong(4);
            final long duration = cursor.getLong(5);
            final String params = cursor.getString(6);
            final String deviceInfo = cursor.getString(7);
            final long logId = cursor.getLong(10);
            final String switchStates = cursor.getString(11);
            final String permissions = cursor.getString(12);
            final String bssid = cursor.getString(13);
            final String geoLocationInfo = cursor.getString(14);
            final String session = cursor.getString(17);

            // The id is recorded before encoding is attempted, so the delete step of the next
            // build removes this row.
            pendingIds.add(Long.toString(id));
            evcnt += 1;
            // 保存到 event 中
            event.eventRowId = id;
            event.eventId = eventId;
            event.eventType = eventType;
            event.eventSource = eventSource;
            event.time = time;
            event.duration = duration;
            event.params = params;
            event.deviceInfo = deviceInfo;
            event.session = session;
            event.logType = settings.isImmediateDebug() || settings.isInternalTest() ? 2 : 1;
            event.logType = settings.isDebugEnabled() ? 2 : 1;
            event.logId = logId;
            // logOrder reuses the auto-increment row id, the same value recorded in pendingIds.
            event.logOrder = id;
            event.switchStates = switchStates;
            event.permissions = permissions;
            event.bssid = bssid;
            event.geoLocationInfo = geoLocationInfo;
            LogUtils.debugFormat(TAG, "Assembler:%s", event);
            // 将刚才读取的数据写入流中
            bytes.reset();

            // Each write is positional with no field names, so the order of the calls below is the
            // record layout. Adding, removing or reordering a write shifts every later field.
            final ProtocolStreamWriter writer = ProtocolWriterFactory.create(bytes, null);
            try {
                writer.writeString(event.eventId);
                writer.writeInt(event.eventType);
                writer.writeInt(event.eventSource);
                writer.writeLong(event.time);
                // A null deviceInfo column is parsed as an empty string. The device fields below
                // are read from this object with defaults, so a missing key becomes an empty
                // string, null, or 2 for is_root.
                JsonUtil.JsonObjectWrapper deviceInfoObj = (JsonUtil.JsonObjectWrapper) JsonUtil.parseJson(
                        event.deviceInfo != null ? event.deviceInfo : "");
                //params map
                if (event.eventType > 0) {
                    // Only events with a positive type carry a parameter map; other types write a
                    // bare 0 in that slot.
                    writeJsonMap(writer, event.params);
                } else {
                    writer.writeInt(0);
                }
                //session
                writeOptionalString(writer, event.session);
                //duration
                if (event.duration <= 0) {
                    // A zero or negative duration writes only the 0 flag; otherwise flag 1 is
                    // followed by the long value.
                    writer.writeInt(0);
                } else {
                    writer.writeInt(1);
                    writer.writeLong(event.duration);
                }
                //appKey
                writer.writeString(appKey);
                //appVersion
                writer.writeString(deviceInfoObj.optString("app_version", ""));
                //osType
                writer.writeString("Android");
                //sdkVersion
                writer.writeString(deviceInfoObj.optString("sdk_version", ""));
                //deviceModel
                writer.writeString(deviceInfoObj.optString("device_model", ""));
                //screenResolution
                writer.writeString(resolution);
                //channel
                writer.writeString(deviceInfoObj.optString("channel", ""));
                //carrierName
                writer.writeString(deviceInfoObj.optString("carrier", ""));
                //network
                writer.writeString(deviceInfoObj.optString("network", ""));
                //osType
                writer.writeString("Android");
                //osVersion
                writer.writeString(deviceInfoObj.optString("os_version", ""));
                //language
                writer.writeString(deviceInfoObj.optString("language", ""));
                //isRoot
                writer.writeInt(deviceInfoObj.optInt("is_root", 2));
                //uid
                writeOptionalString(writer, deviceInfoObj.optString("uid", null));
                //timezone
                writeOptionalString(writer, deviceInfoObj.optString("timezone", null));
                //latitude
                //longitude
                if (settings.isPrivacyAllowed(PrivacyControl.C_GPS)) {
                    // Uses writeCoordinate rather than writeOptionalDouble so that a negative
                    // coordinate, e.g. a latitude of -33.9, is sent as flag 1 plus the value
                    // instead of collapsing to the absent flag.
                    writeCoordinate(writer, deviceInfoObj.optDouble("latitude", 0));
                    writeCoordinate(writer, deviceInfoObj.optDouble("longitude", 0));
                } else {
                    // Each disallowed privacy branch writes as many slots as its allowed branch,
                    // which keeps every later field at its position; here both coordinates become
                    // the 0 flag.
                    writeOptionalDouble(writer, 0);
                    writeOptionalDouble(writer, 0);
                }
                //appSign
                writeOptionalString(writer, appSign);
                //packageName
                writeOptionalString(writer, packageName);
                //imei
                //currentIMEI
                if (settings.isPrivacyAllowed(PrivacyControl.C_IMEI)) {
                    writeOptionalString(writer, deviceInfoObj.optString("imei", null));
                    writeOptionalString(writer, deviceInfoObj.optString("current_imei", null));
                } else {
                    writeOptionalString(writer, null);
                    writeOptionalString(writer, null);
                }

                //iccid
                //currentICCID
                if (settings.isPrivacyAllowed(PrivacyControl.C_ICCID)) {
                    writeOptionalString(writer, deviceInfoObj.optString("iccid", null));
                    writeOptionalString(writer, deviceInfoObj.optString("current_iccid", null));
                } else {
                    writeOptionalString(writer, null);
                    writeOptionalString(writer, null);
                }

                //cellId
                writeOptionalString(writer, null);
                //androidId
                //currentAndroidId
                if (settings.isPrivacyAllowed(PrivacyControl.C_ANDROID_ID)) {
                    String android_id = deviceInfoObj.optString("android_id", null);
                    String current_android_id = deviceInfoObj.optString("current_android_id", null);
                    // A row without a stored Android ID falls back to the ID read now, and an
                    // empty current ID falls back to the stored one. For example, a row with only
                    // current_android_id set sends the freshly read ID first and its own current
                    // ID second.
                    if (android_id == null || android_id.length() == 0) {
                        android_id = DeviceInfoCollector.getAndroidIds(settings)[0];
                    }
                    if (current_android_id == null || current_android_id.length() == 0) {
                        current_android_id = android_id;
                    }
                    writeOptionalString(writer, android_id);
                    writeOptionalString(writer, current_android_id);
                } else {
                    writeOptionalString(writer, null);
                    writeOptionalString(writer, null);
                }

                //advertisingId
                //currentAdvertisingId
                if (settings.isPrivacyAllowed(PrivacyControl.C_ADVERTISING_ID)) {
                    writeOptionalString(writer, deviceInfoObj.optString("advertising_id", null));
                    writeOptionalString(writer, deviceInfoObj.optString("current_advertising_id", null));
                } else {
                    writeOptionalString(writer, null);
                    writeOptionalString(writer, null);
                }

                //pseudoUniqueId
                writeOptionalString(writer, deviceInfoObj.optString("pseudo_unique_id", null));

                //hardwareSerialNumber
                if (settings.isPrivacyAllowed(PrivacyControl.C_HARDWARE_SERIAL_NUMBER)) {
                    writeOptionalString(writer, deviceInfoObj.optString("hardware_serial_number", null));
                } else {
                    writeOptionalString(writer, null);
                }

                //gid
                //gidStatus
                if (settings.isPrivacyAllowed(PrivacyControl.C_GID)) {
                    String gid = deviceInfoObj.optString("gid", null);
                    if (gid == null || gid.length() == 0) {
                        // When the row has no gid, the current id is fetched and its status is
                        // stored into deviceInfoObj, so the gid_status slot below reports that
                        // status. This block must therefore stay before the gid_status read.
                        final StatusInfo statusInfo = settings.sessionSource.getStatusInfo(settings, false);
                        gid = statusInfo.getId();
                        deviceInfoObj.putString("gid_status", String.valueOf(statusInfo.getStatus()));
                    }
                    writeOptionalString(writer, gid);
                } else {
                    writeOptionalString(writer, null);
                }
                if (settings.isPrivacyAllowed(PrivacyControl.C_GID_STATUS)) {
                    writeOptionalString(writer, deviceInfoObj.optString("gid_status", null));
                } else {
                    writeOptionalString(writer, null);
                }

                // imsi
                if (settings.isPrivacyAllowed(PrivacyControl.C_IMSI)) {
                    writeOptionalString(writer, deviceInfoObj.optString("imsi", null));
                } else {
                    writeOptionalString(writer, null);
                }

                //abCodes
                writeIntArray(writer, deviceInfoObj.optString("ab_codes", null));
                //cpuInfo
                writeJsonMap(writer, deviceInfoObj.optString("cpu_info", null));
                //ramInfo
                writeJsonMap(writer, deviceInfoObj.optString("ram_info", null));
                //romInfo
                writeJsonMap(writer, deviceInfoObj.optString("rom_info", null));
                //sdCardInfo
                writeJsonMap(writer, deviceInfoObj.optString("sd_card_info", null));
                //batteryInfo
                writeJsonMap(writer, deviceInfoObj.optString("battery_info", null));
                //cameraInfo
                writeJsonMap(writer, deviceInfoObj.optString("camera_info", null));

                //brand
                writer.writeString(deviceInfoObj.optString("brand", ""));
                //abInfo
                writeAbInfo(writer, deviceInfoObj.optString("ab_info", null));
                //log type
                writer.writeInt(event.logType);
                //commonParamsForAll
                writeJsonMap(writer, deviceInfoObj.optString("app_global_params", null));
                //将开关状态写入事件流中
                writeJsonMap(writer, event.switchStates);
                //将权限打开状态写入事件流中
                writeJsonMap(writer, event.permissions);
                //BSSID
                if (settings.isPrivacyAllowed(PrivacyControl.C_BSSID)) {
                    // The BSSID comes from the row's own column rather than from deviceInfo, but
                    // it is gated by privacy in the same way.
                    writeOptionalString(writer, event.bssid);
                } else {
                    writeOptionalString(writer, null);
                }

                //logId
                writeOptionalString(writer, String.valueOf(event.logId));
                //logOrder
                writeOptionalString(writer, String.valueOf(event.logOrder));
                //geo_location_info
                if (settings.isPrivacyAllowed(PrivacyControl.C_GPS)) {
                    // GPS permission also governs the row's own location JSON; when it is
                    // disallowed, writeJsonMap receives null and writes type 0.
                    writeJsonMap(writer, event.geoLocationInfo);
                } else {
                    writeJsonMap(writer, null);
                }
                //g_uuid
                writeOptionalString(writer, deviceInfoObj.optString("g_uuid", null));
                //oaid
                writeOptionalString(writer, deviceInfoObj.optString("oaid", null));
                //vaid
                writeOptionalString(writer, deviceInfoObj.optString("vaid", null));
                //aaid
                writeOptionalString(writer, deviceInfoObj.optString("aaid", null));

                // The package info map is the last slot of each record.
                writeJsonMap(writer,deviceInfoObj.optString("package_info", null));


                // Flushed before bytes.size() is read, so the record length covers everything
                // written.
                writer.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception drops only this event: the count goes back down and nothing is
                // written to out. The partial bytes are discarded by the reset on the next
                // iteration.
                evcnt -= 1;
                continue;
            }

            //一条事件转成二进制数据完成
            byte[] data = new byte[2 + bytes.size()];
            final ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.putShort((short) bytes.size());
            buffer.put(bytes.toByteArray());
            // 写入流
            try {
                out.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        IoUtils.closeQuietly(bytes);
        // At most 127, one per record in out; buildOnceData writes it as the payload's leading
        // byte.
        return evcnt;
    }

    /**
     * Encodes ab_info as a presence flag, then the version string, then a flagged list of
     * code/count int pairs closed by an end marker.
     */
    public static void writeAbInfo(ProtocolWriter writer, String abInfoString) throws IOException {
        JsonUtil.JsonObjectWrapper jsonObject = null;

        if (!TextUtils.isEmpty(abInfoString)) {
            jsonObject = (JsonUtil.JsonObjectWrapper) JsonUtil.parseJson(abInfoString);
        }
        // An empty string or an empty object writes only the outer 0 flag.
        if (jsonObject == null || jsonObject.getJsonObject().length() <= 0) {
            writer.writeInt(0);
            return;
        } else {
            writer.writeInt(1);
        }

        writer.writeString(jsonObject.optString("version", ""));
        ArrayList<int[]> abCodesList = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJsonObject().getJSONArray("ab_codes");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // An entry lacking an int code or count is skipped on its own. A missing ab_codes
                // array is caught below and leaves the list empty.
                try {
                    JSONObject object = array.getJSONObject(i);
                    abCodesList.add(new int[]{object.getInt("code"), object.getInt("count")});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int listLength = abCodesList.size();

        // Example: entries {code 5, count 2} and {code 7} send flag 1, version, flag 1, length 1,
        // then 5 and 2. With no usable entries, the inner 0 flag follows the version instead.
        if (listLength > 0) {
            writer.writeInt(1);
            writer.writeLength(listLength);
            for (int i = 0; i < listLength; i++) {
                int[] item = abCodesList.get(i);
                writer.writeInt(item[0]);
                writer.writeInt(item[1]);
            }
            writer.writeEnd();
        } else {
            writer.writeInt(0);
        }
    }

    public static void writeIntArray(ProtocolWriter writer, String string) throws IOException {
        int[] array = null;
        if (!TextUtils.isEmpty(string)) {
            // Example: "[3, x, 4]" becomes "3,x,4" and then the ints 3, 0, 4, since an entry that
            // fails to parse stays 0. They are written as flag 1, length 3, the three ints and an
            // end marker.
            string = string.replace("[", "").replace("]", "").replace(" ", "");
            String[] strArray = string.split(",");
            if (strArray.length > 0) {
                int[] tempArray = new int[strArray.length];
                for (int i = 0; i < strArray.length; i++) {
                    try {
                        tempArray[i] = Integer.parseInt(strArray[i]);
                    } catch (Exception e) {
                    }
                }
                array = tempArray;
            }
        }

        // A null or empty input, or one that splits into no pieces such as ",", writes only the 0
        // flag.
        if (array == null) {
            writer.writeInt(0);
            return;
        } else {
            writer.writeInt(1);
        }
        writer.writeLength(array.length);
        for (int i : array) {
            writer.writeInt(i);
        }
        writer.writeEnd();
    }

    /**
     * Zero and negative values both write only the 0 flag, so this fits only values that are
     * positive when present; writeEvents uses it for the two disallowed coordinates.
     */
    public static void writeOptionalDouble(ProtocolWriter writer, double value) throws IOException {
        if (value <= 0) {
            writer.writeInt(0);
        } else {
            writer.writeInt(1);
            writer.writeDouble(value);
        }
    }

    /**
     * Zero, the default for a missing coordinate, writes the 0 flag alone. Negative values are kept.
     */
    private static void writeCoordinate(ProtocolWriter writer, double value) throws IOException {
        if (value == 0) {
            writer.writeInt(0);
        } else {
            writer.writeInt(1);
            writer.writeDouble(value);
        }
    }

    /**
     * Null and empty strings cannot be told apart in the output: both write only the 0 flag.
     */
    public static void writeOptionalString(ProtocolWriter writer, String string) throws IOException {
        if (TextUtils.isEmpty(string)) {
            writer.writeInt(0);
        } else {
            writer.writeInt(1);
            writer.writeString(string);
        }
    }

    /**
     * Encodes JSON object text as a flagged map of string keys to string values. Null, empty text
     * or an empty object writes type 0 alone.
     */
    public static void writeJsonMap(ProtocolWriter writer, String jsonString) throws IOException {
        JsonUtil.JsonObjectWrapper jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            jsonObject = (JsonUtil.JsonObjectWrapper) JsonUtil.parseJson(jsonString);
        }

        if (jsonObject != null && jsonObject.getJsonObject().length() > 0) {
            // 有效的不为空的Json
        } else {
            writer.writeType(0);
            return;
        }

        writer.writeType(1);
        writer.writeMapStart();
        // The entry count is written before the entries and is taken from the same object the
        // iterator walks, so the two agree. Each value is read through optString and written as a
        // string.
        writer.writeLength(jsonObject.getJsonObject().length());
        final Iterator<String> keysIterator = jsonObject.getJsonObject().keys();
        while (keysIterator.hasNext()) {
            final String key = keysIterator.next();
            writer.writeEntryStart();
            writer.writeString(key);
            writer.writeString(jsonObject.optString(key, ""));
        }
        writer.writeMapEnd();
    }


    /**
     * Mutable holder for one row, reused by writeEvents across rows; as an inner class it needs an
     * enclosing assembler instance to be created.
     */
    public class EventModel {
        public long eventRowId;
        public String eventId;
        public int eventType;      // 事件类型
        public int eventSource;    // 事件来源
        public long time;
        public long duration;
        public String params;
        public String deviceInfo;

        public String session;     // Session
        public int logType;        // 日志类型 1:正式 2:内部测试

        public String switchStates;
        public String permissions;  // 记录权限是否被授权信息

        public String bssid;
        public long logId;
        public long logOrder; // 值与数据库主键自增id一致

        public String geoLocationInfo;

        @Override
        public String toString() {
            // Builds the text printed by the debug log in writeEvents, listing every field.
            StringBuilder nameBuilder = StringHelper.newBuilderFromString("Model{mId=");
            nameBuilder.append(eventRowId);
            nameBuilder.append(", mEventId='");
            StringHelper.appendStringCharString(nameBuilder, eventId, '\'', ", mEventType=");
            nameBuilder.append(eventType);
            nameBuilder.append(", mEventSource=");
            nameBuilder.append(eventSource);
            nameBuilder.append(", mTime=");
            nameBuilder.append(time);
            nameBuilder.append(", mDuration=");
            nameBuilder.append(duration);
            nameBuilder.append(", mParams='");
            StringHelper.appendStringCharString(nameBuilder, params, '\'', ", mDeviceInfo='");
            StringHelper.appendStringCharString(nameBuilder, deviceInfo, '\'', ", mSession='");
            StringHelper.appendStringCharString(nameBuilder, session, '\'', ", mLogType=");
            nameBuilder.append(logType);
            nameBuilder.append(", mSwitchStates='");
            StringHelper.appendStringCharString(nameBuilder, switchStates, '\'', ", mPermissions='");
            StringHelper.appendStringCharString(nameBuilder, permissions, '\'', ", mBssid='");
            StringHelper.appendStringCharString(nameBuilder, bssid, '\'', ", mGeoLocationInfo='");
            StringHelper.appendStringCharString(nameBuilder, geoLocationInfo, '\'', ", mLogId=");

            return nameBuilder.append(logId).append(", mLogOrder=").append(logOrder).append('}').toString();
        }
    }

    /**
     * 将事件数据转为二进制流并返回
     */
    public byte[] buildOnceData() {
        // 保险删除之前发送过的事件数据
        deleteSentEvents();
        // Deletion runs before this check, so calls past the limit still remove the previous
        // batch. Calls 1 to 31 may build; the 32nd and every later call return null.
        ++buildCount;
        if (buildCount > MAX_BUILD_COUNT) {
            LogUtils.warn(TAG, "BuildOnceData count is maximum number of MAX_BUILD_COUNT.");
            return null;
        }
        // 事件写入流中全部转完二进制流 发上去
        pendingIds = new ArrayList<>();
        Cursor cursor = null;
        final Context context = settings.appContext;
        ContentResolver resolver = context.getContentResolver();
        try {
            // The null projection returns every column, which matches the fixed indices in
            // writeEvents. Rows with higher event_priority come first, then lower ids, so the
            // oldest events of the top priority are sent first.
            cursor = resolver.query(EventStoreManager.eventsUri(context), null, null, null,
                    "event_priority DESC,_id ASC");
        } catch (Exception e) {
            // A failed query is logged and leaves cursor null, so the method returns null below.
            LogUtils.error("EventStoreManager", e.getMessage());
        }
        if (cursor == null) {
            return null;
        } else {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte eventCount = writeEvents(cursor, out);
                LogUtils.info(TAG, "Build upload size:" + eventCount);
                // With no readable rows, or with every row failing to encode, the count is 0 and
                // no payload is returned.
                if (eventCount == 0) {
                    return null;
                }
                // Example: records of 100, 50 and 20 bytes give out 102 + 52 + 22 = 176 bytes, and
                // a 177-byte result whose first byte is 3.
                final ByteBuffer buffer = ByteBuffer.wrap(new byte[1 + out.size()]);
                buffer.put(eventCount);
                buffer.put(out.toByteArray());
                return buffer.array();
            } catch (Exception e) {
                LogUtils.error(TAG, "Failed buildOnceData:" + e.getMessage());
                return null;
            } finally {
                // Runs on every path after a cursor is obtained, including the early return for a
                // zero count.
                cursor.close();
                IoUtils.closeQuietly(out);
            }
        }
    }

    /**
     * 删除之前发送过的事件数据
     */
    public void deleteSentEvents() {
        StringBuilder sb = new StringBuilder();
        // Nothing is deleted before the first build or after a batch that recorded no rows.
        if (pendingIds != null && pendingIds.size() > 0) {
            for (String e : pendingIds) {
                sb.append(e).append(",");
            }
            // 获得要发的数据的正确删除语句 数据库自增
            String deleteSql = "_id IN (" + new StringBuilder(sb.substring(0, sb.length() - 1)) + ")";
            EventStoreManager.deleteEvents(settings.appContext, deleteSql, null);
            // Clearing keeps a later call from deleting the same ids again.
            pendingIds.clear();
        }
    }

}
