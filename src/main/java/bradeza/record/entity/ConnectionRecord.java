package bradeza.record.entity;

import android.content.ContentValues;

/** Record of a pre-connection (buildConnection); the process that made it and whether it has ended (2 = closed by a later run). */
public class ConnectionRecord extends BaseRecord {
    public int pid = android.os.Process.myPid();
    public int endStatus;

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("pid", pid);
        values.put("endStatus", endStatus);
        return values;
    }
}
