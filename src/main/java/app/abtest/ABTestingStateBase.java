/*
 * Shared fields for A/B-testing state: the codes, a dirty flag that gates re-serialization, the
 * cached JSON pair, and the access and timeout times. buildJsonPair writes the config codes and
 * then the state codes into two JSON documents, the second without status-5 codes. Timing and
 * version come from the config when one is given, otherwise from the state. isExpired and reset
 * work on the timing fields under the object lock.
 */
package app.abtest;

import org.json.JSONException;
import org.json.JSONStringer;

public abstract class ABTestingStateBase {
  public boolean dirty = true;
  
  /**
   * Index 0 holds the full JSON and index 1 the JSON without status-5 codes; both entries are null
   * until first built.
   */
  public String[] cachedJsonPair = new String[2];
  
  public AbTestCode[] codes = null;
  
  public long lastAccessTime = 0L;
  
  /**
   * A value of 0 or less turns off expiry in isExpired.
   */
  public long timeoutMillis = 0L;
  
  // Returns the full JSON and the JSON without codes of status 5
  public static String[] buildJsonPair(AbTestConfig configData, ABTestingState stateData) {
    JSONStringer uploadStr = new JSONStringer();
    JSONStringer displayStr = new JSONStringer();
    String[] res = new String[2];
    try {
      uploadStr.object().key("ab_codes").array();
      displayStr.object().key("ab_codes").array();
      // Config codes are written first, so with both arguments the array lists the config entries
      // and then the state entries.
      if (configData != null && configData.codes != null)
        for (int i = 0; i < configData.codes.length; i++) {
          configData.codes[i].toJson(uploadStr);
          boolean hide = (configData.codes[i].status == 5);
          if (!hide)
            configData.codes[i].toJson(displayStr); 
        }  
      if (stateData != null && stateData.codes != null) {
        for (int i = 0; i < stateData.codes.length; i++) {
          stateData.codes[i].toJson(uploadStr);
          boolean hide = (stateData.codes[i].status == 5);
          if (!hide)
            stateData.codes[i].toJson(displayStr); 
        } 
      } 
      uploadStr.endArray();
      displayStr.endArray();
      // When a config is given its timing is used and the state's own times are ignored; with
      // neither argument, the object holds only ab_codes.
      if (configData != null) {
        uploadStr.key("last_access").value(configData.lastAccessTime);
        uploadStr.key("timeout").value(configData.timeoutMillis);
        uploadStr.key("version").value("4.9.3");
        displayStr.key("last_access").value(configData.lastAccessTime);
        displayStr.key("timeout").value(configData.timeoutMillis);
        displayStr.key("version").value("4.9.3");
      } else if (stateData != null) {
        uploadStr.key("last_access").value(stateData.lastAccessTime);
        uploadStr.key("timeout").value(stateData.timeoutMillis);
        uploadStr.key("version").value("4.9.3");
        displayStr.key("last_access").value(stateData.lastAccessTime);
        displayStr.key("timeout").value(stateData.timeoutMillis);
        displayStr.key("version").value("4.9.3");
      } 
      uploadStr.endObject();
      displayStr.endObject();
      res[0] = uploadStr.toString();
      res[1] = displayStr.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return res;
  }
  
  public synchronized boolean isExpired() {
    // With timeoutMillis 60000 and lastAccessTime 100000, a call at time 160001 returns true and a
    // call at 160000 returns false.
    return (this.timeoutMillis > 0L && System.currentTimeMillis() - this.lastAccessTime > this.timeoutMillis);
  }
  
  /**
   * Zeroes every hit count and refresh time, restarts the access clock and marks the JSON for
   * rebuild; the codes themselves are kept.
   */
  public synchronized void reset() {
    if (this.codes != null)
      for (AbTestCode code : this.codes) {
        code.hitCount = 0;
        code.lastRefresh = 0L;
      }  
    this.lastAccessTime = System.currentTimeMillis();
    this.dirty = true;
  }
}
