package bradeza.db.dao;

import bradeza.db.DbManager;
import bradeza.record.entity.AppRecord;

/** Table live_app. */
public class ActionDao extends RecordDao<AppRecord> {
    public ActionDao(DbManager dbHelper) {
        super(dbHelper, "live_app");
    }
}
