package bradeza.record.entity;

import android.content.ContentValues;

/** A row of ApmManager's database: id is the row id (-1 until read back), date when it was made. */
public abstract class BaseRecord {
    public long id = -1;
    public long date = System.currentTimeMillis();

    /** The columns to insert (without id). */
    public abstract ContentValues toContentValues();
}
