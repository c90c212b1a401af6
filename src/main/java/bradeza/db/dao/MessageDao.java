package bradeza.db.dao;

import bradeza.db.DbManager;
import bradeza.record.entity.AppMessageRecord;

/** Table msg. */
public class MessageDao extends RecordDao<AppMessageRecord> {
    public MessageDao(DbManager dbHelper) {
        super(dbHelper, "msg");
    }
}
