/*
 * Uploads the rows of a legacy analytics SQLite database once, then records completion in private
 * preferences so later launches skip it. The first onStart does this only in test mode: it starts
 * a background thread unless the completion flag is already set. The thread builds upload
 * parameters from the shared context and opens the old database if it has sessions. It asks the
 * database helper for an encoder only when the app holds internet permission and a network is
 * connected. The encoded report is gzipped, sealed into an AES-encrypted, RSA-keyed, MD5-signed
 * binary frame and posted; a "T" reply, or the third other reply on HTTP 200, marks completion and
 * deletes the database.
 */
package analytics.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.analytics.sdk.content.Switcher;

import analytics.migration.legacy.db.sqlite.AnalyticsDbHelper;
import app.config.ConfigHolder;
import app.contextcheck.HexUtil;
import analytics.migration.params.UploadParams;
import app.report.model.ReportEncoder;
import app.context.TeemoContext;
import app.contextcheck.Md5Util;
import app.contextcheck.NetworkUtil;
import app.contextcheck.PermissionUtil;
import app.contract.StatusInfo;
import app.crypto.AesCipher;
import app.crypto.RsaCipher;
import http.HttpClient;
import http.OkHttpClientImpl;
import http.OkHttpFactory;
import java.net.HttpURLConnection;
import logging.LogUtils;
import analytics.observer.LifecycleListener;
import app.storage.StorageManager;
import app.transfer.config.ServerEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

public class OldDataMigration implements LifecycleListener {

  /**
   * The running upload thread, or null; the thread's constructor sets it and the end of run clears
   * it.
   */
  public OldDataUploader uploader;
  /**
   * Latches on the first onStart, so every later call returns at once, even when the first call
   * stopped early outside test mode.
   */
  public boolean started = false;

  @Override
  public void onStart() {
    if (started) {
      return;
    }
    // Set before the test-mode check, so a start outside test mode is not retried on a later
    // onStart of this instance.
    started = true;
    TeemoContext context = TeemoContext.getInstance();
    if (!context.testMode) {
      return;
    }

    if (uploader == null) {
      SharedPreferences sp = new StorageManager(context).getPrivatePrefs();
      // The thread writes this flag when the old database is missing or empty, when the upload
      // succeeds, or after the third failed reply.
      boolean uploadOk = sp.getBoolean("OldDbUploadComplete", false);
      if (uploadOk) {
        LogUtils.debug("AnalyticsMigrationHelper", "Don't need to upload old data.");
      } else {
        uploader = new OldDataUploader();
        uploader.start();
      }
    }
  }

  @Override
  public void onStop() {
  }

  public class OldDataUploader extends Thread {
    public OldDataUploader() {
      setName("Teemo-OldDataUploader");
      uploader = this;
    }

    @Override
    public void run() {
      TeemoContext teemoContext = TeemoContext.getInstance();
      Context context = teemoContext.appContext;
      StatusInfo statusInfo = teemoContext.sessionSource
          .getStatusInfo(teemoContext, false);
      UploadParams params = new UploadParams(context,
          teemoContext.config.appKey, teemoContext.config.appPassword,
          teemoContext.config.rsaKey, teemoContext.config.etVersion,
          teemoContext.isSwitchOn(Switcher.NETWORK),
          teemoContext.isInternalTest(), new OkHttpClientImpl(
          OkHttpFactory.getClient()), statusInfo.getId(),
          statusInfo.getStatus());
      ConfigHolder configHolder = new ConfigHolder(params);
      AnalyticsDbHelper dbHelper = null;
      ReportEncoder encoder = null;

      // Checking the file first keeps the helper from creating an empty database that never
      // existed.
      File oldDbFile = context.getDatabasePath("AnalyticsSdk.db");
      if (oldDbFile.exists()) {
        dbHelper = new AnalyticsDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // An existing file whose session table is empty has nothing to send, so the helper is
        // closed and nulled and the file deleted; the null helper then leads to the completion
        // branch below.
        long entries = DatabaseUtils.queryNumEntries(db, "t_session");
        if (entries <= 0) {
          dbHelper.close();
          dbHelper = null;
          context.deleteDatabase("AnalyticsSdk.db");
        }
      }

      // Marking completion here makes onStart skip the thread on later launches.
      if (dbHelper == null) {
        LogUtils.debug("MigrateDBUploader", "Don't upload old data, db is null.");
        TeemoContext context1 = TeemoContext.getInstance();
        SharedPreferences.Editor editor =
            new StorageManager(context1).getPrivatePrefs().edit();
        editor.putBoolean("OldDbUploadComplete", true);
        editor.apply();
      } else {
        // the report is only built when uploading is possible
        synchronized (configHolder) {
          // Without the permission, the network switch or a live connection, encoder stays null
          // and no flag is written, so the next launch tries again.
          if (PermissionUtil.hasPermission(configHolder.config.context,
              "android.permission.INTERNET")) {
            UploadParams config = configHolder.config;
            if (config.networkEnabled && NetworkUtil.isNetworkConnected(config.context)) {
              encoder = dbHelper.buildEncoder(configHolder.config);
            }
          }
        }
        if (encoder == null) {
          LogUtils.debug("MigrateDBUploader", "Build DataEntity is null");
        } else {
          LogUtils.debug("MigrateDBUploader", "Upload start");
          upload(encoder, configHolder, dbHelper);
          LogUtils.debug("MigrateDBUploader", "Upload end");
        }
        // The helper is closed here even if upload already closed it before deleting the file.
        dbHelper.close();
      }
      // Clears the outer reference once the work is done, whatever the outcome.
      OldDataMigration.this.uploader = null;
    }

    private void upload(
        ReportEncoder encoder,
        ConfigHolder configHolder,
        AnalyticsDbHelper dbHelper) {
      UploadParams config = configHolder.config;
      TeemoContext teemoContext = TeemoContext.getInstance();
      if (teemoContext == null) {
        return;
      }
      String appKey = config.appKey;
      String appPassword = config.appPassword;
      // Narrowed to two bytes because the frame header stores the version as a short.
      short etVersion = (short) config.etVersion;
      String rsaKey = config.rsaKey;

      // Missing credentials or a zero version abort before any encoding; the completion flag is
      // untouched, so a later launch retries.
      if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appPassword)
          || TextUtils.isEmpty(rsaKey) || etVersion == 0) {
        return;
      }

      byte[] data = null;
      try {
        data = encoder.toBytes();
      } catch (IOException e) {
        LogUtils.debug("MigrateDBUploader", "Failed to process avro data.");
      }

      if (data == null) {
        LogUtils.debug("MigrateDBUploader", "Failed to process avro data.");
        return;
      }

      // A gzip failure yields null, which processDataBlock passes on as null and the check below
      // catches.
      byte[] payloadData = processGzip(data);

      byte[] finalData = processDataBlock(payloadData, etVersion, appKey,
          appPassword, rsaKey);

      if (finalData == null) {
        LogUtils.debug("MigrateDBUploader", "Failed to process final data.");
        return;
      }

      // Internal-test builds post to the fixed test collector; all others post to the configured
      // host.
      String url = config.internalTest ?
          "http://test.collector.example/plain" : ServerEnv.getHost() + "/plain";

      HttpClient client = config.httpClient;
      if (client == null) {
        LogUtils.debug("MigrateDBUploader",
            "The networkClient is null please init the param");
      } else {
        HttpClient.HttpResponse response = client.post2(url, finalData);
        int responseCode = response.code;

        // Non-200 responses change no preferences, so they neither complete the migration nor
        // count toward the error limit.
        if (responseCode == HttpURLConnection.HTTP_OK) {
          byte[] bytes = response.body;
          if (bytes == null) {
            LogUtils.debug("MigrateDBUploader",
                "Post: http response data is null. code:" + responseCode);
            return;
          }
          String result = new String(bytes);
          LogUtils.debug("MigrateDBUploader", "Post: http response code:" + responseCode + " result:" + result);

          TeemoContext context = TeemoContext.getInstance();
          boolean deleteDb = false;

          StorageManager storage = new StorageManager(context);
          // Only the exact body "T" counts as success.
          if (TextUtils.equals("T", result)) {
            deleteDb = true;
            SharedPreferences.Editor editor =
                storage.getPrivatePrefs().edit();
            editor.putBoolean("OldDbUploadComplete", true);
            editor.apply();
          } else {
            SharedPreferences sp = storage.getPrivatePrefs();
            // The counter grows by one per non-"T" reply; for example, a stored 2 becomes 3, which
            // reaches the limit, so completion is set and the database deleted, while a stored 0
            // becomes 1 and leaves the flag false for a retry.
            int errorCount = sp.getInt("OldDbUploadErrorCount", 0) + 1;
            SharedPreferences.Editor editor = sp.edit();
            if (errorCount >= 3) {
              deleteDb = true;
              editor.putInt("OldDbUploadErrorCount", errorCount);
              editor.putBoolean("OldDbUploadComplete", true);
            } else {
              editor.putInt("OldDbUploadErrorCount", errorCount);
              editor.putBoolean("OldDbUploadComplete", false);
            }
            editor.apply();
          }

          if (deleteDb) {
            // The helper is closed before deleting so the file is not held open during deletion.
            dbHelper.close();
            if (teemoContext.appContext
                .deleteDatabase("AnalyticsSdk.db")) {
              LogUtils.debug("MigrateDBUploader",
                  "Delete database:AnalyticsSdk.db");
            }
          }
        }
      }
    }

    /**
     * Compresses data into a complete in-memory gzip stream, logging and returning null on any
     * exception; both streams are closed in every case.
     */
    private byte[] processGzip(byte[] data) {
      ByteArrayOutputStream byteStream = null;
      GZIPOutputStream gzipStream = null;
      try {
        byteStream = new ByteArrayOutputStream();
        gzipStream = new GZIPOutputStream(byteStream);
        gzipStream.write(data);
        // finish writes the gzip trailer; taking the bytes before it would leave the stream
        // incomplete.
        gzipStream.finish();
        return byteStream.toByteArray();
      } catch (Exception e) {
        Log.e("AnalyticsDataSecurity", "Failed processGzip:" + e.getMessage());
        return null;
      } finally {
        if (gzipStream != null) {
          try {
            gzipStream.close();
          } catch (Exception ignore) {
          }
        }
        if (byteStream != null) {
          try {
            byteStream.close();
          } catch (Exception ignore) {
          }
        }
      }
    }

    /**
     * Builds the upload frame: an 8-byte prefix, then a header, then the payload encrypted with a
     * fresh random 16-byte AES key, which is itself RSA-encrypted with rsaKey into the header.
     * Returns null if the payload is null or any step fails.
     */
    private byte[] processDataBlock(byte[] payloadData, short etVersion,
        String appKey, String appPassword, String rsaKey) {
      if (payloadData == null) {
        return null;
      }
      byte[] aesKey = new byte[16];
      new SecureRandom().nextBytes(aesKey);
      byte[] encryptedData = AesCipher.encrypt(aesKey, payloadData);
      if (encryptedData == null) {
        return null;
      }
      byte[] encryptedKey;
      try {
        encryptedKey = RsaCipher.encryptByPublicKey(rsaKey, aesKey);
      } catch (Exception e) {
        return null;
      }
      // 40 fixed header bytes: 2 version, 4 marker bytes, 2 zero, 8 app key, 8 timestamp and a
      // 16-byte MD5 signature. For example, a 256-byte encrypted key gives a 296-byte header.
      int headerLength = encryptedKey.length + 40;

      // 8-byte prefix: two format bytes, total length and header length
      byte[] prefix = new byte[8];
      ByteBuffer prefixBuffer = ByteBuffer.wrap(prefix);
      prefixBuffer.put((byte) 1);
      prefixBuffer.put((byte) 1);
      // The total length includes the prefix itself; for example, 1000 ciphertext bytes with a
      // 296-byte header give 1304.
      prefixBuffer.putInt(encryptedData.length + headerLength + 8);
      // Header length plus prefix, which is also the offset where the ciphertext starts (304 in
      // the example above).
      prefixBuffer.putShort((short) (headerLength + 8));

      long currentTimeMillis = System.currentTimeMillis();
      // Uses the platform default charset.
      byte[] passwordBytes = appPassword.getBytes();
      ByteBuffer signBuffer = ByteBuffer.allocate(encryptedData.length + 8
          + passwordBytes.length);
      // The signature covers timestamp, ciphertext and password bytes; the same timestamp goes
      // into the header so the signature can be recomputed.
      signBuffer.putLong(currentTimeMillis);
      signBuffer.put(encryptedData);
      signBuffer.put(passwordBytes);
      byte[] sign = Md5Util.md5Digest(signBuffer.array());
      if (sign == null) {
        Log.e("AnalyticsDataSecurity", "bizHeaderSign is null");
        return null;
      }

      byte[] header = new byte[headerLength];
      ByteBuffer headerBuffer = ByteBuffer.wrap(header);
      headerBuffer.putShort(etVersion);
      headerBuffer.put((byte) 9);
      headerBuffer.put((byte) 44);
      headerBuffer.put((byte) 0);
      headerBuffer.put((byte) 0);
      headerBuffer.putShort((short) 0);
      // The app key must decode to exactly 8 bytes, or no frame is built.
      byte[] appKeyBytes = HexUtil.hexToBytes(appKey);
      if (appKeyBytes.length != 8) {
        Log.e("AnalyticsDataSecurity",
            "Failed call generateHeader, appKey hex byte len:" + appKeyBytes.length);
        return null;
      }
      headerBuffer.put(appKeyBytes);
      headerBuffer.putLong(currentTimeMillis);
      headerBuffer.put(sign);
      headerBuffer.put(encryptedKey);

      // The array length equals the total length written into the prefix.
      byte[] result = new byte[header.length + 8 + encryptedData.length];
      ByteBuffer resultBuffer = ByteBuffer.wrap(result);
      resultBuffer.put(prefix);
      resultBuffer.put(header);
      resultBuffer.put(encryptedData);
      return result;
    }
  }
}
