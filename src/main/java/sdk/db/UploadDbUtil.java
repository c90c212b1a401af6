/*
 * Opens the shared token database and runs queries on it, creating the helper lazily on first use.
 */
package sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import sdk.util.Logger;

public class UploadDbUtil {
    public static SQLiteDatabase getDatabase(Context context, boolean write) {
        // Double-checked locking: the outer test skips the lock once the helper exists, and the
        // inner one stops two threads from both creating it.
        if (UploadDbHelper.sInstance == null) {
            synchronized (UploadDbHelper.class) {
                if (UploadDbHelper.sInstance == null) {
                    // The context passed on the first call is the one the helper keeps.
                    UploadDbHelper.sInstance = new UploadDbHelper(context, "mtuploader.db", null, 1);
                }
            }
        }
        UploadDbHelper dbHelper = UploadDbHelper.sInstance;
        try {
            return write ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
        } catch (SQLException e) {
            Logger.logDebug("MTUploadDBUtil", e.getMessage());
            return null;
        }
    }

    /**
     * Queries through the readable database and returns null when it cannot be opened.
     */
    public static Cursor query(Context context, String table, String[] columns, String wheres, String[] values, String orderBy, String limit) {
        SQLiteDatabase database = getDatabase(context, false);
        if (database != null) {
            return database.query(table, columns, wheres, values, null, null, orderBy, limit);
        }
        return null;
    }
}
