/*
 * Defines the SQLite schema for the token cache: one token table whose rows hold a provider item
 * plus the upload key, file type and suffix it belongs to, grouped by groupid and ordered by
 * sequence within a group. UploadDbUtil creates the single shared instance in sInstance and opens
 * the database through it.
 */
package sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbHelper extends SQLiteOpenHelper {

    /**
     * Set only by UploadDbUtil under a lock; volatile so other threads see the fully built helper.
     */
    public static volatile UploadDbHelper sInstance;

    public UploadDbHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored and null is passed, so cursors use the default factory.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, but each not null column makes an insert with a
        // missing value fail.
        db.execSQL("create table token (" +
                "id integer primary key autoincrement, " +
                "orders varchar(20) not null, " +
                "groupid integer not null, " +
                "sequence integer not null, " +
                "starttime long not null, " +
                "token varchar(100) not null, " +
                "key varchar(60) not null, " +
                "url varchar(100) not null, " +
                "backup_url varchar(100) not null, " +
                "ttl integer not null, " +
                "chunk_size integer not null, " +
                "connect_timeout integer not null, " +
                "socket_timeout integer not null, " +
                "uploadkey varchar(100) not null, " +
                "filetype varchar(10) not null, " +
                "suffix varchar(10) not null" +
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and all cached tokens, then recreates it with the
        // same statement as onCreate, so the two must be kept in step.
        db.execSQL("drop table if exists " + "token");
        db.execSQL("create table token (" +
                "id integer primary key autoincrement, " +
                "orders varchar(20) not null, " +
                "groupid integer not null, " +
                "sequence integer not null, " +
                "starttime long not null, " +
                "token varchar(100) not null, " +
                "key varchar(60) not null, " +
                "url varchar(100) not null, " +
                "backup_url varchar(100) not null, " +
                "ttl integer not null, " +
                "chunk_size integer not null, " +
                "connect_timeout integer not null, " +
                "socket_timeout integer not null, " +
                "uploadkey varchar(100) not null, " +
                "filetype varchar(10) not null, " +
                "suffix varchar(10) not null" +
                ");"
        );
    }
}
