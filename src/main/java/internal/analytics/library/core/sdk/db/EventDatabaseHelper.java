/*
 * Wraps a SQLiteOpenHelper for the event database. create() builds one whose two tables are made
 * when the file is first opened, and getWritableDatabase() passes through to it. Nothing is opened
 * until that call.
 */
package internal.analytics.library.core.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The event store of EventContentProvider: table "events" (columns in the order of the
 * provider's projection, which EventDataAssembler reads by index) and table "sessions".
 */
public class EventDatabaseHelper {

    public final SQLiteOpenHelper openHelper;

    public EventDatabaseHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public static EventDatabaseHelper create(Context context) {
        // Version 1 with an empty onUpgrade: raising the version number would run no migration and
        // leave both tables as they are.
        return new EventDatabaseHelper(new SQLiteOpenHelper(context, "teemo_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so _id and
                // session_id only grow.
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT,"
                        + " event_type INTEGER, event_source INTEGER, time INTEGER, duration INTEGER, params TEXT,"
                        + " device_info TEXT, session_id INTEGER, event_persistent INTEGER, event_log_id INTEGER,"
                        + " switch_state TEXT, permission_state TEXT, bssid TEXT, geo_location_info TEXT,"
                        + " event_priority INTEGER)");
                db.execSQL("CREATE TABLE sessions (session_id INTEGER PRIMARY KEY AUTOINCREMENT, session_value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    public SQLiteDatabase getWritableDatabase() {
        // The first call creates the file and runs onCreate; later calls return the same open
        // database, which the helper caches.
        return openHelper.getWritableDatabase();
    }
}
