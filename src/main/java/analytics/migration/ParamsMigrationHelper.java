/*
 * Copies values left by an older SDK layout into current storage once per install, when the
 * context is ready, test mode is on and the GDPR flag is off. It reads device identifiers from a
 * static JSON file on external storage. It takes the last upload time from the old per-appKey
 * preferences file, or failing that from an external per-appKey JSON file. A stored
 * migratedBefore3 flag, or an older IsMigrated preference, makes later events return at once.
 */
package analytics.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context.TeemoConstants;
import app.context.TeemoContext;
import app.contextcheck.ContextNullReporter;
import app.contextcheck.JsonUtil.JsonObjectWrapper;
import logging.LogUtils;
import analytics.observer.EventHandler;
import analytics.observer.TimedEvent;
import app.storage.PrefsKey;
import app.storage.StorageManager;

import java.io.File;

import org.json.JSONObject;

public class ParamsMigrationHelper implements EventHandler {

  @Override
  public void onEvent(TimedEvent<String> event) {
    if (!ContextNullReporter.isContextReady("AnalyticsMigrationParamsHelper",
        "onProcessStart")) {
      return;
    }

    String androidId = null;
    String imei = null;
    String iccid = null;
    String googleAid = null;
    // -1 means no upload time was found in that source.
    long lastTimeWithOldSP = -1L;
    long lastTimeWithOldSD = -1L;

    TeemoContext context = TeemoContext.getInstance();
    if (context.testMode && !context.isGdprAllowed) {
      StorageManager storage = context.storage;
      if (storage.getValue(PrefsKey.migratedBefore3)) {
        return;
      }
      SharedPreferences sp = storage.getPrivatePrefs();
      // A migration recorded under the older preference key is carried over to the new flag, so
      // this check is not needed again.
      if (sp.getBoolean("IsMigrated", false)) {
        // Migrated
        storage.putValue(PrefsKey.migratedBefore3, true);
        return;
      }

      LogUtils.debug("ParamsMigrationHelper", "Migrated SP Start");
      SharedPreferences.Editor editor = sp.edit();
      String path = TeemoConstants.StoragePaths.getExternalDirectory();
      JsonObjectWrapper staticDataJson = null;
      // No external directory means the static file is skipped and no identifiers are stored.
      if (!TextUtils.isEmpty(path)) {
        File staticDataFile = new File(path, ".analytics/static.data");
        if (staticDataFile.exists()) {
          JSONObject jsonObject = LegacyDataReader.readJsonFile(staticDataFile);
          staticDataJson = jsonObject == null ? null : new JsonObjectWrapper(jsonObject);
        }
      }
      if (staticDataJson != null) {
        JsonObjectWrapper jsonWrapper = staticDataJson;
        // Each identifier defaults to null, so a missing field stores null under its key.
        imei = jsonWrapper.optString("static_imei", null);
        storage.putValue(PrefsKey.oldImei, imei);
        iccid = jsonWrapper.optString("static_iccid", null);
        storage.putValue(PrefsKey.oldIccId, iccid);
        androidId = jsonWrapper.optString("static_android_id", null);
        storage.putValue(PrefsKey.oldAndroidId, androidId);
        googleAid = jsonWrapper.optString("static_advertising_id", null);
        storage.putValue(PrefsKey.oldAds, googleAid);

        LogUtils.debugFormat("ParamsMigrationHelper",
            "Migrated Params imei[%s] iccid[%s] androidId[%s] ads[%s]",
            imei, iccid, androidId, googleAid);
      }

      SharedPreferences oldSP = null;
      Context appContext = context.appContext;
      String oldSPKey = context.config.appKey;
      File file = TeemoConstants.StoragePaths.getSharedPrefsFile(appContext, oldSPKey + ".xml");
      // oldSP stays null unless the older XML file is present; that decides both the upload-time
      // source and the first-launch step below.
      if (file.exists()) {
        oldSP = appContext.getSharedPreferences(oldSPKey, Context.MODE_PRIVATE);
      }
      String key = context.config.appKey;

      JsonObjectWrapper oldSDJson = null;
      String directory = TeemoConstants.StoragePaths.getExternalDirectory();
      if (!TextUtils.isEmpty(directory)) {
        File oldStaticDataFile = new File(directory,
            ".analytics/" + key + ".data");
        if (oldStaticDataFile.exists()) {
          JSONObject jsonObject = LegacyDataReader.readJsonFile(oldStaticDataFile);
          oldSDJson = jsonObject == null ? null : new JsonObjectWrapper(jsonObject);
        }
      }

      if (oldSP != null) {
        lastTimeWithOldSP = oldSP.getLong("last_upload_data_time", -1);
      }
      // The old preferences take priority, and the external file is consulted only when they gave
      // no time; if both give -1, the launch time is left unset.
      if (lastTimeWithOldSP == -1) {
        if (oldSDJson != null) {
          lastTimeWithOldSD = oldSDJson.optLong("last_upload_data_time", -1);
          if (lastTimeWithOldSD != -1) {
            LogUtils.debugFormat("ParamsMigrationHelper",
                "Migrated SP lastUploadTimeWithOldSD[%s]", lastTimeWithOldSD);
          }
        }
      } else {
        LogUtils.debugFormat("ParamsMigrationHelper",
            "Migrated SP lastUploadTimeWithOldSP[%s]", lastTimeWithOldSP);
      }
      if (lastTimeWithOldSP != -1) {
        storage.putValue(PrefsKey.lastTimeLaunchStarted, lastTimeWithOldSP);
      } else if (lastTimeWithOldSD != -1) {
        storage.putValue(PrefsKey.lastTimeLaunchStarted, lastTimeWithOldSD);
      }

      // When the old preferences exist, ApkFirstLaunch is set to false in the private preferences.
      if (oldSP != null) {
        editor.putBoolean("ApkFirstLaunch", false).apply();
        LogUtils.debug("ParamsMigrationHelper", "Migrated SP STORE_LAUNCH_APK_FIRST is False[OldSP is Exists]");
      }
      // Set even when no source was found, so the migration runs only once.
      storage.putValue(PrefsKey.migratedBefore3, true);
    }
  }
}
