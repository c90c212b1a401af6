/*
 * Serves an analytics event store through a ContentProvider, backed by an SQLite events table and
 * a sessions table. onCreate builds the URI table, and each operation switches on the matched code
 * to reach a table or in-memory state: global params, extra params pushed into
 * DeviceInfoCollector, and a geo location JSON. Event inserts are enriched with device info, the
 * newest session id, a nanosecond log id and the current location JSON. call forwards to handlers
 * registered by method name in TeemoContext. Global params and device info updates lock on the
 * provider itself, while location fields lock on geoLocation.
 */
package com.renvozo.library.analytics.sdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.SettingsProvider;
import app.context.TeemoContext;
import analytics.device.info.DeviceInfoCollector;
import internal.analytics.library.core.sdk.db.EventDatabaseHelper;
import analytics.device.info.EventJsonParams;
import internal.analytics.library.core.sdk.db.GlobalParams;
import analytics.event.store.validate.ColumnValidator;
import logging.LogUtils;
import app.util.StringHelper;

import java.util.HashMap;
import java.util.Set;

public class EventContentProvider extends ContentProvider {

    /**
     * Created in onCreate, so every other method depends on onCreate having run first.
     */
    public EventDatabaseHelper dbHelper;

    // 用于Uri和内容提供器之间的匹配
    public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Codes registered in onCreate. A URI that matches none yields NO_MATCH and falls into the
     * default branch of delete, insert and update, which act on the events table.
     */
    private static final int EVENTS = 1;

    private static final int EVENT_ID = 2;

    private static final int EVENT_PARAMS = 3;

    private static final int APP_GLOBAL_PARAMS = 4;

    private static final int SESSION = 5;

    private static final int GEO_LOCATION_INFO = 6;

    /**
     * Column whitelists handed to ColumnValidator before every events or sessions write.
     */
    public final HashMap<String, String> eventProjectionMap = new HashMap<String, String>();

    public final HashMap<String, String> sessionProjectionMap = new HashMap<String, String>();

    /**
     * Read and changed only while holding the provider's own monitor.
     */
    public GlobalParams globalParams = new GlobalParams();

    /**
     * Guarded by its own monitor, so location updates and event inserts see a consistent set of
     * fields and JSON.
     */
    public EventJsonParams geoLocation = new EventJsonParams();

    public volatile SettingsProvider configHolder;


    /**
     * Set in onCreate; volatile so other threads see the published provider.
     */
    public static volatile EventContentProvider instance;


    /**
     * Returns null when no TeemoContext exists yet or no handler is registered for the method
     * name.
     */
    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle bundle) {
        TeemoContext ac = TeemoContext.getInstance();
        if (ac != null) {
            TeemoContext.BundleResolver handler = ac.bundleHandlers.get(method);
            if (handler != null)
                return handler.resolve(ac, method, arg, bundle);
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        switch (match) {
            case SESSION:
            case GEO_LOCATION_INFO: {
                throw new UnsupportedOperationException(StringHelper.concatStrUri("Teemo does not support delete for ", uri));
            }
            case APP_GLOBAL_PARAMS: {
                // Removes the keys listed in selectionArgs and ignores selection. For example,
                // args ["a","b"] where only "a" exists give a count of 1 and one persist. The
                // params string is republished even when nothing was removed.
                int deletedCount = 0;
                synchronized (this) {
                    if (selectionArgs != null && selectionArgs.length != 0) {
                        for (String key : selectionArgs) {
                            Object oldValue = globalParams.params.remove(key);
                            if (oldValue != null) deletedCount++;
                        }
                    }
                    if (deletedCount > 0) globalParams.persist();
                    DeviceInfoCollector.putGlobalParam("global_params", globalParams.toString());
                    return deletedCount;
                }
            }
            // Deletes matching events, then removes sessions no event refers to, keeping the
            // newest such session. With orphan sessions 3, 5 and 7, the DESC order plus "limit -1
            // offset 1" skips 7 and deletes 5 and 3. The returned count covers events only.
            default: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int count = db.delete("events", selection, selectionArgs);
                String sql = "delete FROM sessions WHERE session_id IN  (SELECT session_id FROM sessions WHERE session_id NOT IN (SELECT distinct session_id FROM events WHERE session_id NOT NULL ) ORDER BY session_id DESC limit -1 offset 1 );";
                db.execSQL(sql);
                return count;
            }
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case EVENTS: {
                return "vnd.android.cursor.dir/events";
            }

            case EVENT_ID: {
                return "vnd.android.cursor.item/events";
            }

            case EVENT_PARAMS: {
                return "vnd.android.cursor.item/events";
            }

            case APP_GLOBAL_PARAMS: {
                return "vnd.android.cursor.item/appglobalparam";
            }

            case SESSION: {
                return "vnd.android.cursor.item/sessions";
            }

            case GEO_LOCATION_INFO: {

                return "vnd.android.cursor.item/geolocationinfo";
            }

            default:
                throw new IllegalArgumentException(StringHelper.concatStrUri("Invalid URI: ", uri));
        }
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Null values insert nothing and return null.
        if (values == null) return null;

        long rowId;

        switch (uriMatcher.match(uri)) {
            case SESSION: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ColumnValidator.validateColumns(sessionProjectionMap, values);
                rowId = db.insert("sessions", null, values);
                // A failed insert returns -1, which breaks out to the null result.
                if (rowId > 0) {
                    Uri eventUri = ContentUris.withAppendedId(uri, rowId);
                    return eventUri;
                }
                break;
            }

            case APP_GLOBAL_PARAMS: {
                throw new UnsupportedOperationException(StringHelper.concatStrUri("Teemo does not support insert for ", uri));
            }

            case GEO_LOCATION_INFO: {
                throw new UnsupportedOperationException(StringHelper.concatStrUri("Teemo does not support insert for ", uri));
            }

            default: {
                // event_type must be present, because unboxing a missing value throws a
                // NullPointerException. Device info is added only for positive types, and only
                // when the caller did not supply it.
                int type = values.getAsInteger("event_type");
                if (type > 0 && !values.keySet().contains("device_info")) {
                    // 用于事件统计
                    long timeStart0 = System.currentTimeMillis();
                    String eventDeviceInfo;
                    // Shares the provider lock with global param updates, so collection does not
                    // interleave with changes to DeviceInfoCollector's params.
                    synchronized (this) {
                        eventDeviceInfo = DeviceInfoCollector.collectDeviceInfo(getContext());
                    }
                    LogUtils.infoFormat("EventContentProvider", "TimeElapsed(%s):%sms", "getEventDeviceInfo", System.currentTimeMillis() - timeStart0);
                    values.put("device_info", eventDeviceInfo);
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ColumnValidator.validateColumns(eventProjectionMap, values);
                // Stamps the event with the highest session id and overrides any caller value.
                // longForQuery throws SQLiteDoneException when the sessions table is empty, so a
                // session row must exist first.
                long rId = DatabaseUtils.longForQuery(db, "select session_id from sessions order by session_id desc limit 1", null);
                values.put("session_id", rId);

                // Monotonic time since boot, so ids stay ordered within one boot but restart after
                // a reboot.
                values.put("event_log_id", SystemClock.elapsedRealtimeNanos());

                // 额外添加当前的位置信息
                synchronized (geoLocation) {
                    // Builds the JSON lazily on the first event if no location update has built it
                    // yet.
                    String result = geoLocation.jsonResult;
                    if (result == null || result.length() == 0) {
                        geoLocation.buildJson();
                    }
                    values.put("geo_location_info", geoLocation.jsonResult);
                }

                // 添加事件
                rowId = db.insert("events", null, values);
                if (rowId > 0) {
                    Uri eventUri = ContentUris.withAppendedId(uri, rowId);
                    return eventUri;
                }
                break;
            }
        }

        return null; // 插入失败
    }

    @Override
    public boolean onCreate() {
        instance = this;
        Context context = getContext();
        dbHelper = EventDatabaseHelper.create(context);
        // The authority comes from the package name; for example, package com.example.app gives
        // com.example.app.analytics.EventDbProvider, so the manifest entry must declare that same
        // authority.
        String authority = StringHelper.concatTwo(context.getPackageName(), ".analytics.EventDbProvider");
        uriMatcher.addURI(authority, "events", EVENTS);
        // The "#" wildcard matches a single numeric path segment, such as events/42.
        uriMatcher.addURI(authority, "events/#", EVENT_ID);
        uriMatcher.addURI(authority, "eventsparams", EVENT_PARAMS);
        uriMatcher.addURI(authority, "appglobalparams", APP_GLOBAL_PARAMS);
        uriMatcher.addURI(authority, "geolocationinfo", GEO_LOCATION_INFO);
        uriMatcher.addURI(authority, "sessions", SESSION);

        // Identity mappings that serve as the allowed column sets for events and sessions.
        eventProjectionMap.put("_id", "_id");
        eventProjectionMap.put("event_id", "event_id");
        eventProjectionMap.put("event_type", "event_type");
        eventProjectionMap.put("event_source", "event_source");
        eventProjectionMap.put("time", "time");
        eventProjectionMap.put("duration", "duration");
        eventProjectionMap.put("params", "params");
        eventProjectionMap.put("device_info", "device_info");
        eventProjectionMap.put("session_id", "session_id");
        eventProjectionMap.put("event_persistent", "event_persistent");
        eventProjectionMap.put("event_log_id", "event_log_id");
        eventProjectionMap.put("switch_state", "switch_state");
        eventProjectionMap.put("permission_state", "permission_state");
        eventProjectionMap.put("bssid", "bssid");
        eventProjectionMap.put("geo_location_info", "geo_location_info");
        eventProjectionMap.put("event_priority", "event_priority");

        sessionProjectionMap.put("session_id", "session_id");
        sessionProjectionMap.put("session_value", "session_value");
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Only single-event and event-list queries are supported; every other code throws.
        switch (uriMatcher.match(uri)) {
            case EVENT_ID:
                try {
                    // For events/42 the path segments are ["events","42"], which gives the
                    // selection "_id=42" with limit -1, so no LIMIT clause is added. The caller's
                    // selection and args are ignored.
                    long eventId = Long.parseLong(uri.getPathSegments().get(1));
                    String selectionStr = StringHelper.concatStrLong("_id=", eventId);
                    return queryEvents(selectionStr, null, sortOrder, -1);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(StringHelper.concatStrUri("Invalid call id in uri: ", uri), e);
                }

            case EVENTS:
                String limitParam = uri.getQueryParameter("limit");
                // Defaults to 64 rows. A limit of 0 or less removes the LIMIT clause entirely,
                // because queryEvents appends it only for positive values.
                int limit = 64;
                if (limitParam != null) {
                    try {
                        limit = Integer.parseInt(limitParam);
                    } catch (NumberFormatException numberFormatException) {
                        throw new IllegalArgumentException(StringHelper.concatFive("Integer required for ",
                                "limit",
                                " parameter but value '",
                                limitParam,
                                "' was found instead."), numberFormatException);
                    }
                }
                return queryEvents(selection, selectionArgs, sortOrder, limit);
            default:
                throw new IllegalArgumentException(StringHelper.concatStrUri("Teemo does not support URL ", uri));
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case SESSION: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ColumnValidator.validateColumns(sessionProjectionMap, values);
                count = db.update("sessions", values, selection, selectionArgs);
                break;
            }

            case EVENT_PARAMS: {
                // Pushes each key straight into DeviceInfoCollector's global params; the count is
                // the number of keys.
                Set<String> keys = values.keySet();
                if (keys == null) return 0;

                synchronized (this) {
                    for (String key: keys) {
                        count++;
                        DeviceInfoCollector.putGlobalParam(key, values.getAsString(key));
                    }
                }
                break;
            }

            case APP_GLOBAL_PARAMS: {
                synchronized (this) {
                    // globalParams.update supplies the count; the serialized params are
                    // republished after each change.
                    count = globalParams.update(values);
                    DeviceInfoCollector.putGlobalParam("global_params", globalParams.toString());
                }
                break;
            }

            case GEO_LOCATION_INFO:
                synchronized (geoLocation) {
                    // Short keys map to location fields, and any absent key sets its field to
                    // null. The JSON is rebuilt under the same lock, and the count is always 1.
                    geoLocation.csName = values.getAsString("cs");
                    geoLocation.name = values.getAsString("n");
                    geoLocation.pageName = values.getAsString("p");
                    geoLocation.category = values.getAsString("c");
                    geoLocation.dataType = values.getAsString("d");
                    geoLocation.type = values.getAsString("t");
                    geoLocation.state = values.getAsString("s");
                    geoLocation.buildJson();
                }
                count = 1;
                break;

            default: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ColumnValidator.validateColumns(eventProjectionMap, values);
                count = db.update("events", values, selection, selectionArgs);
            }
        }
        return count;
    }


    /**
     * A LEFT JOIN keeps events whose session row is missing, with the session columns null.
     * Selection and sortOrder are appended as given, and only selectionArgs are bound. For
     * example, "_id=42" with no order and limit -1 builds "SELECT * FROM events LEFT JOIN sessions
     * ON events.session_id=sessions.session_id WHERE _id=42;".
     */
    @Nullable
    public final Cursor queryEvents(@Nullable String selection, @Nullable String[] selectionArgs,
                                    @Nullable String sortOrder, int limit) {
        SQLiteDatabase db = dbHelper.openHelper.getReadableDatabase();

        StringBuilder builder = StringHelper.concatFiveToBuilder("SELECT * FROM ", "events", " LEFT JOIN ", "sessions", " ON ");
        builder.append("events");
        builder.append('.');
        builder.append("session_id");
        builder.append('=');
        StringHelper.appendStringCharString(builder, "sessions", '.', "session_id");

        if (selection != null && selection.length() > 0) {
            builder.append(" WHERE ").append(selection);
        }
        if (sortOrder != null && sortOrder.length() > 0) {
            builder.append(" ORDER BY ").append(sortOrder);
        }
        if (limit > 0) {
            builder.append(" LIMIT ").append(limit);
        }
        builder.append(";");
        return db.rawQuery(builder.toString(), selectionArgs);
    }

}
