/*
 * Keeps per-URL download progress (total size and bytes written) in one SQLite table. Each public
 * operation takes the shared lock, opens the database, does its work and closes it again, so no
 * handle stays open between calls. Failures are printed and swallowed, so callers see a no-op or a
 * null result rather than an exception.
 */
package app.download.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.tracking.TrackingApplication;

import org.json.JSONObject;

public class DownloadDatabase {
    /**
     * Static, so all instances opening the same file share one monitor; synchronized blocks are
     * reentrant, so public methods can call openDatabase and closeDatabase while already holding
     * it.
     */
    public static final Object LOCK = new Object();
    public SQLiteDatabase database;
    /**
     * While null, openDatabase returns false and every operation does nothing; close sets it back
     * to null.
     */
    public Context context = null;

    public final void closeDatabase() {
        synchronized (LOCK) {
            if (this.database != null && this.database.isOpen()) {
                try {
                    this.database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reopens or creates the file on every call and creates the table if it is absent; returns
     * false when there is no context or opening throws, and callers then skip their work.
     */
    public final boolean openDatabase() {
        synchronized (LOCK) {
            if (this.context != null) {
                try {
                    this.database = this.context.openOrCreateDatabase("filedownloader.db", 4, null);
                    this.database.execSQL("CREATE TABLE IF NOT EXISTS filedownloader( id INTEGER PRIMARY KEY, url VARCHAR, filesize INTEGER, write INTEGER)");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Once the context is cleared, later calls on this instance cannot reopen the database.
     */
    public void close() {
        synchronized (LOCK) {
            closeDatabase();
            this.context = null;
        }
    }

    public void deleteRecord(String str) {
        synchronized (LOCK) {
            if (openDatabase()) {
                try {
                    String[] strArr = {String.valueOf(str)};
                    this.database.delete("filedownloader", "url=?", strArr);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * Returns null when the database cannot be opened, when zero or several rows match, or when a
     * failure happens before the object is built; otherwise returns url, filesize and write.
     */
    public JSONObject queryRecord(String str) {
        synchronized (LOCK) {
            JSONObject jSONObject = null;
            if (!openDatabase()) {
                return null;
            }
            Cursor cursor = null;
            try {
                String[] strArr = {String.valueOf(str)};
                cursor = this.database.rawQuery(" Select * From filedownloader Where url=?", strArr);
                // Exactly one row is required; a duplicate URL row yields null just like a missing
                // one.
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    jSONObject = new JSONObject();
                    jSONObject.put("url", cursor.getString(cursor.getColumnIndex("url")));
                    jSONObject.put("filesize", cursor.getLong(cursor.getColumnIndex("filesize")));
                    jSONObject.put("write", cursor.getLong(cursor.getColumnIndex("write")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                // any other failure is swallowed; whatever was read so far is returned
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Runs on every path, so the handle opened above is never left open.
                closeDatabase();
            }
            return jSONObject;
        }
    }

    /**
     * Changes an existing row, or inserts one when the URL has no stored row yet.
     */
    public void updateRecord(String str, long fileSize, long writtenSize) {
        synchronized (LOCK) {
            if (openDatabase()) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("url", str);
                    contentValues.put("filesize", Long.valueOf(fileSize));
                    contentValues.put("write", Long.valueOf(writtenSize));
                    String[] strArr = {String.valueOf(str)};
                    // update returns the number of changed rows; zero means the URL has no row
                    // yet. Example: the first call for a URL inserts, later calls overwrite
                    // filesize and write.
                    if (this.database.update("filedownloader", contentValues, "url=?", strArr) == 0) {
                        this.database.insert("filedownloader", null, contentValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * A null context falls back to the application object; if that is also null, every operation
     * is a no-op.
     */
    public DownloadDatabase(Context context) {
        this.context = context != null ? context : TrackingApplication.currentApplication;
    }
}
