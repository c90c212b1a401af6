package bradeza.db.dao;

import bradeza.db.DbManager;
import bradeza.record.ExceptionRecord;

/** Table exception. */
public class ExceptionDao extends RecordDao<ExceptionRecord> {
    public ExceptionDao(DbManager dbHelper) {
        super(dbHelper, "exception");
    }
}
