/*
 * Collects monitoring records on one Handler, stores them in SQLite tables through shared DAOs,
 * and batches stored message and exception rows into one JSON upload. Producers call sendToHandler
 * with a Message whose what code selects the record kind. handleMessage inserts the record, then
 * schedules a debounced upload 30 seconds out, starts one at once, or does neither. tryUpload
 * reads up to 100 newest rows from each of the msg and exception tables, keeps them in
 * pendingRecords and sets uploading. UploadCallback.onComplete deletes those rows by id after a
 * successful upload, then clears both fields so the next attempt can run.
 */
package bradeza.core;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import app.log.LogHelper;
import app.apm.upload.UploadResponse;
import app.apm.upload.Uploader;
import app.upload.collect.UploadFile;
import app.push.core.PushConfig;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;
import bradeza.db.DbManager;
import bradeza.db.dao.ActionDao;
import bradeza.db.dao.ConnectionDao;
import bradeza.db.dao.ExceptionDao;
import bradeza.db.dao.MessageDao;
import bradeza.db.dao.MqttRecordDao;
import bradeza.db.dao.TokenDao;
import bradeza.record.DeviceData;
import bradeza.record.DeviceInfoFiller;
import bradeza.record.ExceptionRecord;
import bradeza.record.PushInfoFiller;
import bradeza.record.entity.AppMessageRecord;
import bradeza.record.entity.AppRecord;
import bradeza.record.entity.BaseRecord;
import bradeza.record.entity.ConnectionRecord;
import bradeza.record.entity.MqttRecord;
import bradeza.record.entity.TokenRecord;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a Handler.Callback on the work thread's looper, it handles record inserts and upload attempts
 * one at a time, in the order they were posted.
 */
public class ApmManager implements Handler.Callback {
    /**
     * Created lazily by getInstance and stays null if construction throws.
     */
    public static ApmManager instance;
    /**
     * getInstance sets this to false when the constructor throws; from then on getInstance returns
     * null and sendToHandler drops every message.
     */
    public static boolean enabled = true;
    /**
     * Null when building the Uploader threw in the constructor; tryUpload then logs and returns
     * before reading any rows.
     */
    public Uploader apmClient;
    public Handler handler;
    /**
     * Set before rows are read in tryUpload and cleared either on an empty payload or in
     * onComplete; while it is true, further upload requests are ignored, not queued.
     */
    public boolean uploading = false;
    /**
     * Records sent by the upload in flight, so onComplete knows which rows to delete; null when no
     * upload is pending.
     */
    public List<BaseRecord> pendingRecords = null;
    /**
     * Most recent AppRecord handled under code 1 or 2; case 7 requires it to be set.
     */
    public AppRecord lastAppRecord;
    public ActionDao appRecordDao;
    public MqttRecordDao mqttRecordDao;
    public ConnectionDao connectionDao;
    public MessageDao messageDao;
    public TokenDao tokenDao;
    public ExceptionDao exceptionDao;
    /**
     * One callback instance reused for every upload; null if the Uploader setup in the constructor
     * threw before it was created.
     */
    public Uploader.UploadCallback uploadCallback;

    /**
     * Receives the outcome of each upload that tryUpload starts; only onComplete does real work.
     */
    public class UploadCallback implements Uploader.UploadCallback {
        @Override
        public void onStart() {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "apm start...", null);
        }

        @Override
        public void onFilesCounted(int totalFileCount, int totalSize) {
        }

        @Override
        public void onFilesPrepared(List<UploadFile> uploadFiles) {
        }

        /**
         * On success, each pending record's row is deleted from the table for its type, each in
         * its own transaction, so a later tryUpload will not read it again. On failure nothing is
         * deleted and the same rows are read again next time.
         */
        @Override
        public void onComplete(boolean success, UploadResponse uploadResponse) {
            PushCoreHelper.getLogger().debug(new StringBuilder().append("apm complete=").append(success).append(" response=").append(uploadResponse.toString()).toString());
            if (success) {
                // Uploaded records are removed from their tables
                ApmManager apmManager = ApmManager.this;
                List<BaseRecord> list = apmManager.pendingRecords;
                if (list != null && list.size() != 0) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        BaseRecord record = (BaseRecord) it.next();
                        // tryUpload adds only AppMessageRecord and ExceptionRecord entries; the
                        // other branches cover the remaining stored types, and a record matching
                        // no branch is skipped.
                        if (record instanceof MqttRecord) {
                            MqttRecordDao dao = apmManager.mqttRecordDao;
                            MqttRecord mqttRecord = (MqttRecord) record;
                            Objects.requireNonNull(dao);
                            // A negative id is skipped without touching the table; otherwise the
                            // id is bound as a string to the id=? clause.
                            if (!(mqttRecord == null || mqttRecord.id < 0)) {
                                SQLiteDatabase writableDatabase = dao.dbHelper.getWritableDatabase();
                                writableDatabase.beginTransaction();
                                try {
                                    writableDatabase.delete("live_mqtt", "id=?", new String[]{String.valueOf(mqttRecord.id)});
                                    writableDatabase.setTransactionSuccessful();
                                } finally {
                                    writableDatabase.endTransaction();
                                }
                            }
                        } else if (record instanceof AppRecord) {
                            ActionDao actionDao = apmManager.appRecordDao;
                            AppRecord appRecord = (AppRecord) record;
                            Objects.requireNonNull(actionDao);
                            if (!(appRecord == null || appRecord.id < 0)) {
                                SQLiteDatabase writableDatabase2 = actionDao.dbHelper.getWritableDatabase();
                                writableDatabase2.beginTransaction();
                                try {
                                    writableDatabase2.delete("live_app", "id=?", new String[]{String.valueOf(appRecord.id)});
                                    writableDatabase2.setTransactionSuccessful();
                                } finally {
                                    writableDatabase2.endTransaction();
                                }
                            }
                        } else if (record instanceof ConnectionRecord) {
                            ConnectionDao connectionDao = apmManager.connectionDao;
                            ConnectionRecord connectionRecord = (ConnectionRecord) record;
                            Objects.requireNonNull(connectionDao);
                            if (!(connectionRecord == null || connectionRecord.id < 0)) {
                                SQLiteDatabase writableDatabase3 = connectionDao.dbHelper.getWritableDatabase();
                                writableDatabase3.beginTransaction();
                                try {
                                    writableDatabase3.delete("buildConnection", "id=?", new String[]{String.valueOf(connectionRecord.id)});
                                    writableDatabase3.setTransactionSuccessful();
                                } finally {
                                    writableDatabase3.endTransaction();
                                }
                            }
                        } else if (record instanceof AppMessageRecord) {
                            MessageDao messageDao = apmManager.messageDao;
                            AppMessageRecord appMessageRecord = (AppMessageRecord) record;
                            Objects.requireNonNull(messageDao);
                            if (!(appMessageRecord == null || appMessageRecord.id < 0)) {
                                SQLiteDatabase writableDatabase4 = messageDao.dbHelper.getWritableDatabase();
                                writableDatabase4.beginTransaction();
                                try {
                                    writableDatabase4.delete("msg", "id=?", new String[]{String.valueOf(appMessageRecord.id)});
                                    writableDatabase4.setTransactionSuccessful();
                                } finally {
                                    writableDatabase4.endTransaction();
                                }
                            }
                        } else if (record instanceof TokenRecord) {
                            TokenDao tokenDao = apmManager.tokenDao;
                            TokenRecord tokenRecord = (TokenRecord) record;
                            Objects.requireNonNull(tokenDao);
                            if (!(tokenRecord == null || tokenRecord.id < 0)) {
                                SQLiteDatabase writableDatabase5 = tokenDao.dbHelper.getWritableDatabase();
                                writableDatabase5.beginTransaction();
                                try {
                                    writableDatabase5.delete("tokenChanged", "id=?", new String[]{String.valueOf(tokenRecord.id)});
                                    writableDatabase5.setTransactionSuccessful();
                                } finally {
                                    writableDatabase5.endTransaction();
                                }
                            }
                        } else if (record instanceof ExceptionRecord) {
                            ExceptionDao exceptionDao = apmManager.exceptionDao;
                            ExceptionRecord exceptionRecord = (ExceptionRecord) record;
                            Objects.requireNonNull(exceptionDao);
                            if (!(exceptionRecord == null || exceptionRecord.id < 0)) {
                                SQLiteDatabase writableDatabase6 = exceptionDao.dbHelper.getWritableDatabase();
                                writableDatabase6.beginTransaction();
                                try {
                                    writableDatabase6.delete("exception", "id=?", new String[]{String.valueOf(exceptionRecord.id)});
                                    writableDatabase6.setTransactionSuccessful();
                                } finally {
                                    writableDatabase6.endTransaction();
                                }
                            }
                        }
                    }
                }
            }
            // Runs whether or not the upload succeeded, so a failed upload still frees the next
            // tryUpload.
            ApmManager.this.pendingRecords = null;
            ApmManager.this.uploading = false;
        }
    }

    /**
     * An Uploader failure is caught and logged, leaving apmClient and uploadCallback null; an
     * exception from the Handler or DAO setup propagates to getInstance, which then disables the
     * manager.
     */
    public ApmManager(Context context) {
        try {
            // useTestServer follows PushConfig's debug flag, read only once here.
            this.apmClient = new Uploader.Builder((Application) context.getApplicationContext()).build();
            this.apmClient.params.useTestServer = PushConfig.getInstance().isDebug();
            this.uploadCallback = new UploadCallback();
        } catch (Throwable e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "bradezaApm init apm error", e);
        }
        // Every handleMessage call runs on the work thread's looper, whichever thread posted the
        // message.
        this.handler = new Handler(PushEnvironment.getWorkThread().getLooper(), this);
        // Double-checked creation locked on DbManager.class; each DAO below uses the same lock, so
        // all users of DbManager share one instance per DAO.
        if (DbManager.instance == null) {
            synchronized (DbManager.class) {
                if (DbManager.instance == null) {
                    DbManager.instance = new DbManager(context);
                }
            }
        }
        DbManager dbManager = DbManager.instance;
        if (dbManager.actionDao == null) {
            synchronized (DbManager.class) {
                if (dbManager.actionDao == null) {
                    dbManager.actionDao = new ActionDao(dbManager);
                }
            }
        }
        this.appRecordDao = dbManager.actionDao;
        if (dbManager.mqttRecordDao == null) {
            synchronized (DbManager.class) {
                if (dbManager.mqttRecordDao == null) {
                    dbManager.mqttRecordDao = new MqttRecordDao(dbManager);
                }
            }
        }
        this.mqttRecordDao = dbManager.mqttRecordDao;
        if (dbManager.connectionDao == null) {
            synchronized (DbManager.class) {
                if (dbManager.connectionDao == null) {
                    dbManager.connectionDao = new ConnectionDao(dbManager);
                }
            }
        }
        this.connectionDao = dbManager.connectionDao;
        if (dbManager.messageDao == null) {
            synchronized (DbManager.class) {
                if (dbManager.messageDao == null) {
                    dbManager.messageDao = new MessageDao(dbManager);
                }
            }
        }
        this.messageDao = dbManager.messageDao;
        if (dbManager.tokenDao == null) {
            synchronized (DbManager.class) {
                if (dbManager.tokenDao == null) {
                    dbManager.tokenDao = new TokenDao(dbManager);
                }
            }
        }
        this.tokenDao = dbManager.tokenDao;
        if (dbManager.exceptionDao == null) {
            synchronized (DbManager.class) {
                if (dbManager.exceptionDao == null) {
                    dbManager.exceptionDao = new ExceptionDao(dbManager);
                }
            }
        }
        this.exceptionDao = dbManager.exceptionDao;
    }

    /**
     * Returns null when disabled. The first call builds the instance from PushEnvironment.appContext. If
     * the constructor throws, enabled is turned off and later calls return null without retrying.
     */
    public static ApmManager getInstance() {
        if (!enabled) {
            return null;
        }
        if (instance != null) {
            return instance;
        }
        if (instance == null) {
            try {
                synchronized (ApmManager.class) {
                    if (instance == null) {
                        instance = new ApmManager(PushEnvironment.appContext);
                    }
                }
            } catch (Throwable e) {
                enabled = false;
            }
        }
        return instance;
    }

    /**
     * Posts to the work thread; when the manager is disabled or failed to start, the message is
     * dropped without notice.
     */
    public static void sendToHandler(Message message) {
        if (getInstance() != null) {
            getInstance().handler.sendMessage(message);
        }
    }

    /**
     * Runs for code 1. Sets endStatus to 2 on every live_app row, and on every live_mqtt row still
     * at endStatus 0, whose pid differs from this process. IS NOT also matches NULL pids, unlike
     * !=: with pid 4321, rows with pid 1000 or NULL change and rows with pid 4321 stay.
     */
    public final void endStaleRecords() {
        int pid = android.os.Process.myPid();
        ActionDao actionDao = this.appRecordDao;
        Objects.requireNonNull(actionDao);
        // Locale.US keeps the pid in ASCII digits whatever the device locale, so the SQL text
        // stays valid.
        String format = String.format(Locale.US, "UPDATE live_app SET `endStatus`=2 WHERE `pid` IS NOT %d", new Object[]{Integer.valueOf(pid)});
        SQLiteDatabase writableDatabase = actionDao.dbHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            writableDatabase.execSQL(format);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        MqttRecordDao mqttRecordDao = this.mqttRecordDao;
        Objects.requireNonNull(mqttRecordDao);
        String format2 = String.format(Locale.US, "UPDATE live_mqtt SET `endStatus`=2 WHERE `endStatus`=0 AND `pid` IS NOT %d", new Object[]{Integer.valueOf(pid)});
        SQLiteDatabase writableDatabase2 = mqttRecordDao.dbHelper.getWritableDatabase();
        writableDatabase2.beginTransaction();
        try {
            writableDatabase2.execSQL(format2);
            writableDatabase2.setTransactionSuccessful();
        } finally {
            writableDatabase2.endTransaction();
        }
    }

    /**
     * Runs for code 0. Returns early, in this order, when the uploader is missing, there is no
     * network, an upload is running, or PushConfig.getCombine() is -1. With 250 msg rows, only the
     * newest 100 by date are sent; once onComplete deletes them, a later call sends the next 100.
     */
    public final void tryUpload() {
        boolean dataReady = false;
        if (this.apmClient == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "tryUpload return. apm is null.", null);
        } else if (!PushCoreHelper.isNetworkConnected(PushEnvironment.appContext)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "tryUpload return. no network.", null);
        } else if (this.uploading) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "tryUpload return. is apm uploading...", null);
        } else {
            // -1 is the only combine value that blocks the upload.
            if (PushConfig.getInstance().getCombine() != -1) {
                dataReady = true;
            }
            if (!dataReady) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "tryUpload return. bradezaData isn't ok.", null);
            } else if (this.apmClient != null) {
                // Set before any reading, so a later code 0 sees the flag until onComplete or the
                // empty-payload path below clears it.
                this.uploading = true;
                List<BaseRecord> list = this.pendingRecords;
                if (list != null) {
                    list.clear();
                    this.pendingRecords = new LinkedList();
                }
                // Rows are read inside a transaction on the writable database; a row that
                // fromCursor returns as null stays out of the list and stays in the table.
                SQLiteDatabase writableDatabase = this.messageDao.dbHelper.getWritableDatabase();
                writableDatabase.beginTransaction();
                List<AppMessageRecord> messageRecords;
                try {
                    Cursor cursor = writableDatabase.rawQuery("SELECT * FROM msg ORDER BY `date` DESC LIMIT 100", null);
                    // Stays null when the table is empty, which the JSON step treats like an empty
                    // list.
                    messageRecords = null;
                    while (cursor.moveToNext()) {
                        AppMessageRecord record = AppMessageRecord.fromCursor(cursor);
                        if (record != null) {
                            if (messageRecords == null) {
                                messageRecords = new LinkedList<>();
                            }
                            messageRecords.add(record);
                        }
                    }
                    cursor.close();
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
                SQLiteDatabase writableDatabase2 = this.exceptionDao.dbHelper.getWritableDatabase();
                writableDatabase2.beginTransaction();
                List<ExceptionRecord> exceptionRecords;
                try {
                    Cursor cursor = writableDatabase2.rawQuery("SELECT * FROM exception ORDER BY `date` DESC LIMIT 100", null);
                    exceptionRecords = null;
                    while (cursor.moveToNext()) {
                        ExceptionRecord record = ExceptionRecord.fromCursor(cursor);
                        if (record != null) {
                            if (exceptionRecords == null) {
                                exceptionRecords = new LinkedList<>();
                            }
                            exceptionRecords.add(record);
                        }
                    }
                    cursor.close();
                    writableDatabase2.setTransactionSuccessful();
                } finally {
                    writableDatabase2.endTransaction();
                }
                // Replaced here, so onComplete can delete only rows read by this call.
                this.pendingRecords = new LinkedList();
                JSONObject payload = new JSONObject();
                try {
                    // Live records are never collected, so this array stays empty
                    JSONArray liveArray = new JSONArray();
                    if (liveArray.length() > 0) {
                        payload.put("live", liveArray);
                    }
                    JSONArray actionArray = new JSONArray();
                    // All read message records join pendingRecords, including any whose toJson
                    // returns null and so is left out of the array.
                    if (messageRecords != null && messageRecords.size() > 0) {
                        this.pendingRecords.addAll(messageRecords);
                        for (AppMessageRecord appMessageRecord : messageRecords) {
                            JSONObject json = appMessageRecord.toJson();
                            if (json != null) {
                                actionArray.put(json);
                            }
                        }
                    }
                    // The key is added only when at least one record serialized, so an empty msg
                    // table adds no action key.
                    if (actionArray.length() > 0) {
                        payload.put("action", actionArray);
                    }
                    JSONArray exceptionArray = new JSONArray();
                    if (exceptionRecords != null && exceptionRecords.size() > 0) {
                        this.pendingRecords.addAll(exceptionRecords);
                        for (ExceptionRecord exceptionRecord : exceptionRecords) {
                            JSONObject exceptionJson = exceptionRecord.toJson();
                            if (exceptionJson != null) {
                                exceptionArray.put(exceptionJson);
                            }
                        }
                    }
                    if (exceptionArray.length() > 0) {
                        payload.put("exception", exceptionArray);
                    }
                    // The device and push fillers run only on a non-empty payload; with both
                    // tables empty, payload becomes null and the upload is abandoned.
                    if (payload.length() == 0) {
                        payload = null;
                    } else {
                        DeviceInfoFiller.fill(payload);
                        DeviceData.fill(payload);
                        PushInfoFiller.fill(payload);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // uploading must be cleared here, since onComplete will not run for an upload that
                // never starts.
                if (payload == null || payload.length() <= 0) {
                    this.uploading = false;
                    return;
                }
                if (this.apmClient != null) {
                    // Identity fields are copied from PushConfig before each upload, so changes
                    // since the last one are picked up.
                    this.apmClient.params.gid = PushConfig.getInstance().getGid();
                    PushConfig.getInstance().getImei();
                    Objects.requireNonNull(this.apmClient.params);
                    this.apmClient.params.uid = Long.toString(PushConfig.getInstance().getUid());
                    this.apmClient.params.flavor = PushConfig.getInstance().getFlavor();
                }
                Uploader uploader = this.apmClient;
                Uploader.UploadCallback uploadCallback = this.uploadCallback;
                Objects.requireNonNull(uploader);
                // Sends the JSON text as bytes under the name bradeza; String.getBytes uses the
                // platform charset, which is UTF-8 on Android. The result arrives in
                // uploadCallback.
                uploader.upload("bradeza", payload.toString().getBytes(), null, uploadCallback);
                PushCoreHelper.getLogger().debug(new StringBuilder().append("uploadAsync ").append(payload.toString()).toString());
            }
        }
    }

    /**
     * Dispatches on what: 0 uploads, 1 runs endStaleRecords then the AppRecord insert of 2, 4 to 6
     * insert an MqttRecord, 7 a ConnectionRecord, 8 to 10 an AppMessageRecord and 11 an
     * ExceptionRecord. An obj of the wrong type is ignored. Any Throwable is logged and the
     * message still counts as handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 0:
                    tryUpload();
                    break;
                // No break here: after the stale rows are updated, the AppRecord carried by this
                // message is stored as in case 2.
                case 1:
                    endStaleRecords();
                case 2:
                    Object obj = message.obj;
                    if (obj instanceof AppRecord) {
                        AppRecord appRecord = (AppRecord) obj;
                        // Set before the insert, so case 7 finds it set even if the insert throws.
                        this.lastAppRecord = appRecord;
                        this.appRecordDao.insert(appRecord);
                        break;
                    }
                    break;
                case 4:
                case 5:
                    Object obj2 = message.obj;
                    if (obj2 instanceof MqttRecord) {
                        this.mqttRecordDao.insert((MqttRecord) obj2);
                        break;
                    }
                    break;
                case 6:
                    Object obj3 = message.obj;
                    if (obj3 instanceof MqttRecord) {
                        this.mqttRecordDao.insert((MqttRecord) obj3);
                        break;
                    }
                    break;
                case 7:
                    Object obj4 = message.obj;
                    if (obj4 instanceof ConnectionRecord) {
                        ConnectionRecord connectionRecord = (ConnectionRecord) obj4;
                        ConnectionDao connectionDao = this.connectionDao;
                        Objects.requireNonNull(connectionDao);
                        ContentValues contentValues = connectionRecord.toContentValues();
                        if (contentValues != null) {
                            SQLiteDatabase writableDatabase = connectionDao.dbHelper.getWritableDatabase();
                            writableDatabase.beginTransaction();
                            try {
                                writableDatabase.insert("buildConnection", null, contentValues);
                                writableDatabase.setTransactionSuccessful();
                            } finally {
                                writableDatabase.endTransaction();
                            }
                        }
                        // The logged counts are fixed text, not values taken from the record.
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.debugWithThrowable(logger.tag, "db buildConnection errorCode=0 consume=0 tcpCount=0", null);
                        // Throws when no AppRecord has been handled yet; the catch below logs it,
                        // after the connection row is already written.
                        Objects.requireNonNull(this.lastAppRecord);
                        break;
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    Object obj5 = message.obj;
                    if (obj5 instanceof AppMessageRecord) {
                        AppMessageRecord appMessageRecord = (AppMessageRecord) obj5;
                        long result = this.messageDao.insert(appMessageRecord);
                        PushCoreHelper.getLogger().debug("db insert result=" + result + " " + appMessageRecord.toString());
                        break;
                    }
                    break;
                case 11:
                    Object obj6 = message.obj;
                    if (obj6 instanceof ExceptionRecord) {
                        ExceptionRecord exceptionRecord = (ExceptionRecord) obj6;
                        this.exceptionDao.insert(exceptionRecord);
                        PushCoreHelper.getLogger().debug("db exception addCount+1 " + exceptionRecord.name + " " + exceptionRecord.detail);
                        break;
                    }
                    break;
            }
            // Message events upload at once; other events (re)schedule an upload 30 s later
            if (!(message.what == 9 || message.what == 10 || message.what == 0 || message.what == 1 || message.what == 2 || message.what == 4 || message.what == 5)) {
                // Codes 6, 7, 8, 11 and any code without a case reach this path. Removing a queued
                // code 0 first makes it a debounce: code 8 at t=0 and code 11 at t=10 s give one
                // upload at t=40 s.
                if (this.handler.hasMessages(0)) {
                    this.handler.removeMessages(0);
                }
                this.handler.sendEmptyMessageDelayed(0, 30000);
            }
            if (!(message.what == 9 || message.what == 10)) {
                return true;
            }
            // For codes 9 and 10 the upload is requested at once; if one is already running,
            // tryUpload logs and returns, and any delayed code 0 already queued still fires.
            this.handler.sendEmptyMessage(0);
            return true;
        } catch (Throwable e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "bradezaApm error", e);
            return true;
        }
    }
}
