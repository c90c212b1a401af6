package bradeza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bradeza.db.dao.ActionDao;
import bradeza.db.dao.ConnectionDao;
import bradeza.db.dao.ExceptionDao;
import bradeza.db.dao.MessageDao;
import bradeza.db.dao.MqttRecordDao;
import bradeza.db.dao.TokenDao;

/** The push APM database; ApmManager creates the one instance and its DAOs. */
public class DbManager extends SQLiteOpenHelper {
    public static volatile DbManager instance;

    public ActionDao actionDao;
    public MqttRecordDao mqttRecordDao;
    public ConnectionDao connectionDao;
    public MessageDao messageDao;
    public TokenDao tokenDao;
    public ExceptionDao exceptionDao;

    public DbManager(Context context) {
        super(context, "bradeza_apm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String live = "(id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, pid INTEGER, endStatus INTEGER)";
        db.execSQL("CREATE TABLE live_app " + live);
        db.execSQL("CREATE TABLE live_mqtt " + live);
        db.execSQL("CREATE TABLE buildConnection " + live);
        db.execSQL("CREATE TABLE tokenChanged " + live);
        db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, action TEXT, msgId TEXT, content TEXT, flag INTEGER)");
        db.execSQL("CREATE TABLE exception (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, name TEXT, message TEXT, detail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
