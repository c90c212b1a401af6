/*
 * Opens the "apm.db" SQLite database at schema version 1 and creates one CacheBean table holding
 * tagged text data with an integer time. A non-null listener is required at construction, and a
 * static field can hold a shared instance.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.Objects;

/**
 * 应用数据库帮助类
 */
public final class ApmDatabase extends SQLiteOpenHelper {

    /** 数据库监听器 */
    public interface Listener{

    }

    public final Listener listener;

    public static ApmDatabase instance;


    /**
     * 构造方法
     *
     * @param context 应用上下文
     */
    public ApmDatabase(Context context, Listener lis) {
        super(context, "apm.db", null, 1);
        listener = Objects.requireNonNull(lis);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(listener);
        for (String it : Arrays.asList(
                "CREATE TABLE CacheBean(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT,data TEXT,time INTEGER)")) {
            db.execSQL(it);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema migration runs here; an upgrade only checks that the listener is present.
        Objects.requireNonNull(listener);
    }

}
