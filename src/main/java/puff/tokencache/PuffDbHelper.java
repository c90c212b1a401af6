/*
 * Opens the "puff.db" SQLite database at version 7, with a PuffToken table for cached upload
 * tokens and a Block table, and holds one shared instance plus a swappable row converter.
 * getInstance creates that instance on the first call and later only replaces the converter.
 * deleteRows and the readers in PuffTokenManager reach the database through the static instance,
 * so getInstance must run first. Static synchronized methods lock on the class, the same monitor
 * PuffTokenManager.queryToken takes.
 */
package puff.tokencache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

public final class PuffDbHelper extends SQLiteOpenHelper {

    /**
     * Assigned once, under the class lock, in getInstance.
     */
    public static PuffDbHelper instance;

    public RowConverter converter;

    public PuffDbHelper(Context context, RowConverter converter) {
        super(context, "puff.db", null, 7);

        // A converter is required here; later getInstance calls passing null keep the current one.
        if (null == converter) throw new NullPointerException();

        this.converter = converter;
    }

    /**
     * Only the first call's context is used; later calls ignore context and replace the converter
     * when one is given.
     */
    public static PuffDbHelper getInstance(@NonNull Context context, RowConverter converter) {
        if (instance == null) {
            synchronized (PuffDbHelper.class) {
                if (instance == null) {
                    instance = new PuffDbHelper(context, converter);
                }
            }
        } else if (converter != null) {
            instance.converter = converter;
        }
        return instance;
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase sqlitedatabase) {
        // A fresh install creates both tables at version 7 directly, so onUpgrade does not run.
        ArrayList<String> sqlList = new ArrayList<>(Arrays.asList("CREATE TABLE PuffToken(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT,suffix TEXT,isTest TEXT,expireTimemillis INTEGER,tokens TEXT)"));
        sqlList.add("CREATE TABLE Block(recordKey TEXT NOT NULL,offset INTEGER NOT NULL DEFAULT 0 ,blockIndex INTEGER NOT NULL DEFAULT -1 ,blockSize INTEGER NOT NULL DEFAULT 0 ,filePath TEXT,contexts TEXT,created_time INTEGER NOT NULL DEFAULT 0 ,uploadState INTEGER NOT NULL DEFAULT 0 )");
        for (String sql : sqlList) {
            sqlitedatabase.execSQL(sql);
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
        // The cases fall through: from version 0 or 1 both columns are added, from 2 only isTest,
        // from any other version none.
        switch (i) {
            case 0:
            case 1:
                sqlitedatabase.execSQL("Alter table PuffToken add column  suffix  TEXT ");
            case 2:
                sqlitedatabase.execSQL("Alter table PuffToken add column  isTest  TEXT ");
            default:
                break;
        }

        // Every upgrade then empties PuffToken and recreates Block, so cached tokens and block
        // rows are lost.
        sqlitedatabase.execSQL("DELETE from PuffToken");
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS Block");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS Block(`blockIndex` INTEGER NOT NULL DEFAULT 0,`offset` INTEGER NOT NULL DEFAULT 0,`blockSize` INTEGER NOT NULL DEFAULT 0,`filePath` TEXT,`uploadState` INTEGER NOT NULL DEFAULT 0, `recordKey` TEXT, `contexts` TEXT, `created_time` INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * Each call opens the writable database, deletes inside a transaction and closes it even on
     * failure; if delete throws, endTransaction rolls back because success was never marked.
     */
    public static synchronized void deleteRows(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase writableDatabase = PuffDbHelper.instance.getWritableDatabase();
        writableDatabase.beginTransaction();
        try{
            writableDatabase.delete(tableName, whereClause, whereArgs);
            writableDatabase.setTransactionSuccessful();
        }finally {
            writableDatabase.endTransaction();
            writableDatabase.close();
        }
    }

    public interface RowConverter {
    }
}
