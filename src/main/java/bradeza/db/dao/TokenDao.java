package bradeza.db.dao;

import bradeza.db.DbManager;
import bradeza.record.entity.TokenRecord;

/** Table tokenChanged. */
public class TokenDao extends RecordDao<TokenRecord> {
    public TokenDao(DbManager dbHelper) {
        super(dbHelper, "tokenChanged");
    }
}
