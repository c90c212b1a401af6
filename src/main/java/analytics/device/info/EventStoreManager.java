/*
 * Stores analytics events and global event parameters through a content provider whose authority
 * is built from the app package name. toContentValues turns an EventInfo into a row, and
 * insertEvent sends that row to the events URI. The static switchState, permissionState and bssid
 * are shared by all calls and copied into every row built afterwards. updateEventParam writes
 * straight into the in-process parameter map when it runs in the main process and the provider
 * instance exists. Otherwise it goes through the ContentResolver.
 */
package analytics.device.info;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.event.model.EventInfo;

import app.contextcheck.AppUtils;
import app.util.StringHelper;

import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import logging.LogUtils;

public final class EventStoreManager {

    public static String switchState ; //系统开关列表
    public static String permissionState ; //权限列表
    /**
     * Defaults to "no_wifi", so rows carry a bssid column before any update. Setting it to null or
     * empty leaves the column out.
     */
    public static String bssid = "no_wifi";
    /**
     * An empty key does nothing. The return value gives no sign of whether either path succeeded.
     */
    public static void updateEventParam(@NonNull final Context context, final String key, final String value) {
        if (TextUtils.isEmpty(key)) return;
        if (AppUtils.isMainProcess(context)) {
            // count works only as a flag: it becomes 1 when the provider instance exists, so the
            // method returns early. When it stays -1, the method falls through to the resolver
            // path.
            int count = -1;
            EventContentProvider eventDbProvider = EventContentProvider.instance;
            if (eventDbProvider != null) {
                synchronized (eventDbProvider) {
                    DeviceInfoCollector.putGlobalParam(key,value);
                    count = 1;
                }
            }
            if (count > -1) return;
        }

        final ContentValues values = new ContentValues(1);
        // On the resolver path a null value is stored as an empty string.
        values.put(key, value == null ? "" : value);
        final ContentResolver resolver = context.getContentResolver();
        try {
            // Failures are printed and swallowed.
            resolver.update(eventsParamsUri(context), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * event.eventId must not be null, because the priority lines call equals on it.
     */
    public static ContentValues toContentValues(final EventInfo event) {
        final ContentValues values = new ContentValues();
        putIfNotEmpty(values, "event_id", event.eventId);
        values.put("event_type", event.eventType);
        values.put("event_source", event.eventSource);
        values.put("time", event.time);
        values.put("duration", event.duration);
        putIfNotEmpty(values, "params", event.params); // 事件参数 json格式
        // Passing null means device_info is never added to the row.
        putIfNotEmpty(values, "device_info", null); // 设备参数,目前废弃
        // Only "app_start" and "app_end" get priority 1 and persistent 1, for example "click" gets
        // 0 and 0.
        values.put("event_priority", event.eventId.equals("app_start") || event.eventId.equals("app_end") ? 1 : 0);
        values.put("event_persistent", event.eventId.equals("app_start") || event.eventId.equals("app_end") ? 1 : 0);
        if (switchState != null) {
            putIfNotEmpty(values, "switch_state", switchState);
        }
        if (permissionState != null) {
            putIfNotEmpty(values, "permission_state", permissionState);
        }
        if (bssid != null && bssid.length() > 0) {
            putIfNotEmpty(values, "bssid", bssid);
        }
        return values;
    }

    /**
     * Returns the number of deleted rows, or 0 when the resolver throws.
     */
    public static int deleteEvents(@NonNull Context context, String selection, String[] selectionArgs) {
        final ContentResolver resolver = context.getContentResolver();
        int retVal = 0;
        try {
            retVal = resolver.delete(eventsUri(context), selection, selectionArgs);
        } catch (Exception e) {
            LogUtils.error("EventStoreManager", e.toString());
            e.printStackTrace();
        }
        return retVal;
    }
    /**
     * The four URI builders share the authority and differ only in the last path segment.
     */
    public static Uri appGlobalParamsUri(@NonNull Context context) {
        return Uri.parse("content://" + StringHelper.concatTwo(context.getPackageName(), ".analytics.EventDbProvider" )+"/appglobalparams");
    }
    public static Uri eventsUri(@NonNull Context context) {
        return Uri.parse("content://" + StringHelper.concatTwo(context.getPackageName(), ".analytics.EventDbProvider" )+"/events");
    }
    public static Uri sessionsUri(@NonNull Context context) {
        return Uri.parse("content://" + StringHelper.concatTwo(context.getPackageName(), ".analytics.EventDbProvider" )+"/sessions");
    }
    public static Uri eventsParamsUri(@NonNull Context context) {
        return Uri.parse("content://" + StringHelper.concatTwo(context.getPackageName(), ".analytics.EventDbProvider" )+"/eventsparams");
    }
    /**
     * Returns the row id taken from the second path segment of the returned URI, for example
     * ".../events/42" gives 42. It returns -1 when the insert returns null, when the segment is
     * empty, or on any exception, including a missing or non-numeric segment.
     */
    public static long insertEvent(@NonNull final Context context, final EventInfo event) {
        long returnId = -1;
        final ContentResolver resolver = context.getContentResolver();
        try {
            final ContentValues values = toContentValues(event);
            // elapsedRealtimeNanos is monotonic since boot, so it is not affected by changes to
            // the wall clock.
            values.put("event_log_id", SystemClock.elapsedRealtimeNanos());
            final Uri uri = resolver.insert(eventsUri(context), values);
            if (uri != null) {
                String pathId = uri.getPathSegments().get(1);
                returnId = TextUtils.isEmpty(pathId) ? -1 : Long.parseLong(pathId);
            }
        } catch (Exception e) {
            LogUtils.error("EventStoreManager", e.toString());
            e.printStackTrace();
        }
        return returnId;
    }

    /**
     * Skips null and "" values so the column is absent, not empty.
     */
    public static void putIfNotEmpty(final ContentValues values, final String key, final String str) {
        if (TextUtils.isEmpty(str)) return;
        values.put(key, str);
    }
}
