/*
 * Local A/B-testing state with lazily cached JSON. When given sources, the constructor hashes the
 * first device ID with CRC32 and reduces it modulo 10000; it uses the Android ID from Q onward and
 * the IMEI before. getJsonPair and toString rebuild the cached pair through buildJsonPair only
 * while dirty is set, and clear the flag when they do.
 */
package app.abtest;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.zip.CRC32;

import app.context.TeemoContext;
import analytics.device.info.DeviceInfoCollector;

public class ABTestingState extends ABTestingStateBase {
  public ABTestingState(TeemoContext context, ABTestingSource[] sources) {
    this.dirty = true;
    // With no sources the state stays empty: codes is null and dirty is true.
    if (sources == null || sources.length == 0)
      return; 
    String[] androidIds = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? DeviceInfoCollector.getAndroidIds(context) : DeviceInfoCollector.getImeis(context);
    long crc32 = -1L;
    if (TextUtils.isEmpty(androidIds[0])) {
      crc32 = -1L;
    } else {
      CRC32 imeiCRC32 = new CRC32();
      imeiCRC32.update(androidIds[0].getBytes());
      crc32 = imeiCRC32.getValue();
    } 
    // CRC32.getValue is unsigned, so only the -1 marker for a missing ID is negative; in that case
    // the constructor returns with no codes.
    if (crc32 < 0L) {
      return;
    } else {
      // The cast keeps the low 32 bits as a signed int; for example, 0xFFFFFFFE becomes -2, abs
      // gives 2, and 2 % 10000 is 2.
      crc32 = Math.abs((int)crc32) % 10000;
    } 
    ArrayList<AbTestCode> rootList = new ArrayList<>(sources.length);
    for (int i = 0; i < sources.length; i++) {
      ABTestingSource source = sources[i];
      throw null;
    } 
    this.codes = new AbTestCode[rootList.size()];
    rootList.toArray(this.codes);
    this.lastAccessTime = System.currentTimeMillis();
    this.timeoutMillis = 0L;
    this.dirty = true;
  }
  
  /**
   * Synchronized, so the dirty check and the rebuild run once per change across threads. Passing
   * this as stateData builds the pair from this state's codes and timing fields alone.
   */
  public synchronized String[] getJsonPair() {
    if (this.dirty) {
      this.dirty = false;
      this.cachedJsonPair = buildJsonPair(null, this);
    } 
    return this.cachedJsonPair;
  }
  
  @Override
  public synchronized String toString() {
    if (this.dirty) {
      this.dirty = false;
      this.cachedJsonPair = buildJsonPair(null, this);
    } 
    return this.cachedJsonPair[0];
  }
}
