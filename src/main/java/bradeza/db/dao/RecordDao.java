package bradeza.db.dao;

import android.database.sqlite.SQLiteDatabase;

import bradeza.db.DbManager;
import bradeza.record.entity.BaseRecord;

/** Inserts one kind of record into its table of the push APM database. */
public abstract class RecordDao<T extends BaseRecord> {
    public final DbManager dbHelper;
    private final String table;

    RecordDao(DbManager dbHelper, String table) {
        this.dbHelper = dbHelper;
        this.table = table;
    }

    /** The new row id, or -1. */
    public long insert(T record) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            long id = db.insert(table, null, record.toContentValues());
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }
}
