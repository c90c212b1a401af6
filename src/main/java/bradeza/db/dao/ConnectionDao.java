package bradeza.db.dao;

import bradeza.db.DbManager;
import bradeza.record.entity.ConnectionRecord;

/** Table buildConnection. */
public class ConnectionDao extends RecordDao<ConnectionRecord> {
    public ConnectionDao(DbManager dbHelper) {
        super(dbHelper, "buildConnection");
    }
}
