/*
 * Applies a decrypted A/B-testing response on the dispatcher thread. It merges the JSON into the
 * cached AbTestConfig; when no cache exists, it first creates one seeded with copies of the
 * in-memory state's codes. It then publishes the config as ABTestingManager.cachedData, schedules
 * the disk write, stores the second JSON string as the "ab_info" event parameter, clears the
 * memory cache and records the request time. It ends with finishRequest(true), even for an empty
 * response or a missing context; only a failed merge reports false.
 */
package app.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.abtesting.ABTestingManager;
import com.renvozo.library.abtesting.RetryCallback;

import org.json.JSONObject;

import app.util.StringHelper;
import analytics.device.info.EventStoreManager;
import analytics.dispatch.ThreadSwitchDispatcher;
import logging.LogUtils;

public class ABTestingResultApplier implements Runnable {
  public final RetryCallback listener;

  public final String responseJson;

  public ABTestingResultApplier(RetryCallback listener, String responseJson) {
    this.listener = listener;
    this.responseJson = responseJson;
  }

  @Override
  public void run() {
    if (!TextUtils.isEmpty(this.responseJson)) {
      LogUtils.debug("ABTestingManager", StringHelper.newBuilderFromString("server response ab_codes: ").append(this.responseJson).toString());
      Context context = this.listener.context;
      String responseJson = this.responseJson;
      if (context == null) {
        LogUtils.error("ABTestingManager", "setABTestingCodes context == null");
      } else {
        AbTestConfig config = ABTestingManager.getCachedData();
        if (config == null) {
          config = new AbTestConfig();
          // Each code is copied into a new AbTestCode with its code, hitCount and status, so
          // updating the config does not touch the in-memory state's objects.
          ABTestingStateBase localState = ABTestingManager.getMemCache();
          if (localState != null) {
            // Seed the new config with copies of the local codes
            synchronized (config) {
              AbTestCode[] localCodes = localState.codes;
              if (localCodes != null && localCodes.length > 0) {
                config.codes = new AbTestCode[localCodes.length];
                for (int i = 0; i < config.codes.length; i++) {
                  AbTestCode[] sourceCodes = localState.codes;
                  config.codes[i] = new AbTestCode(sourceCodes[i].code, sourceCodes[i].hitCount, sourceCodes[i].status);
                }
                config.dirty = true;
              }
            }
          }
        }
        try {
          // The parsed JSON is merged together with the current time. A parse or update error
          // returns early with finishRequest(false) and leaves cachedData and memCache unchanged.
          config.updateCodes(new JSONObject(responseJson), System.currentTimeMillis());
        } catch (Exception e) {
          LogUtils.error("ABTestingManager", e.toString());
          this.listener.finishRequest(false);
          return;
        }
        // The config is published under ABTestingManager.lock before the disk write is scheduled
        // and before the memory cache is cleared.
        synchronized (ABTestingManager.lock) {
          ABTestingManager.cachedData = config;
        }
        String[] jsonPair = config.getCodes();
        ThreadSwitchDispatcher.instance.post(ABTestingManager.writeToDiskTask);
        EventStoreManager.updateEventParam(context, "ab_info", jsonPair[1]);
        synchronized (ABTestingManager.class) {
          // The memory cache is cleared only after cachedData holds the merged server result.
          ABTestingManager.memCache = null;
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS; apply() writes the timestamp asynchronously.
        context.getApplicationContext().getSharedPreferences("sp_ab_testing", 4).edit()
          .putLong("last_request_time", System.currentTimeMillis()).apply();
      }
    } 
    // This line is also reached for an empty response or a null context, so both count as success.
    this.listener.finishRequest(true);
  }
}
