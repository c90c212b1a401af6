package bradeza.db.dao;

import bradeza.db.DbManager;
import bradeza.record.entity.MqttRecord;

/** Table live_mqtt. */
public class MqttRecordDao extends RecordDao<MqttRecord> {
    public MqttRecordDao(DbManager dbHelper) {
        super(dbHelper, "live_mqtt");
    }
}
