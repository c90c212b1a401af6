/*
 * Decides whether one image file is a chat screenshot, first by looking up its absolute path in
 * the shared module_detect cache. On a miss it decodes the bitmap, copies its pixels into a byte
 * array and runs ChatDetector, then caches the answer as text. The view model also holds an
 * executor and a LiveData of String-to-Boolean maps for callers.
 */
package com.renvozo.manhattan.vm;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ThreadUtils;
import com.renvozo.manhattan.chatdetector.ChatDetector;

import shared.common.base.app.AppGlobals;
import shared.common.feature.util.BitmapLoader;
import shared.tools.android.util.ModuleRouter;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class ZitiaoSelectSortDetectViewModelJava extends BaseViewModelJava {
  public ExecutorService executor = ThreadUtils.a(-1, 5);

  public MutableLiveData<HashMap<String, Boolean>> resultLiveData = new MutableLiveData<>();

  /**
   * Same decision and cache as the gallery scan, so a result stored by either path is reused by
   * the other.
   */
  public static boolean detectFile(ZitiaoSelectSortDetectViewModelJava viewModelJava,
      File file) {
    boolean detect;
    String absolutePath = file.getAbsolutePath();
    String fileName = file.getName();
    String detectFromCache = ModuleRouter
        .getModule("module_detect")
        .getString(absolutePath);
    // A null lookup means the path has never been detected.
    if (detectFromCache == null) {
      long timeBitmapLoad = 0;
      long timeDetect = 0;
      byte[] pixels = null;
      int byteCounts = 0;
      int bitmapHeight = 0;
      int bitmapWidth = 0;
      // An undecodable file returns false without being cached, so it is retried on later calls.
      Bitmap bitmap = BitmapLoader.decodeFile(file, 0, 0);
      if (bitmap != null) {
        //进行检测
        long t0 = System.currentTimeMillis();
        byteCounts = bitmap.getByteCount();
        // Pixels are copied into a heap array sized to the bitmap's byte count so the bitmap can
        // be recycled before detection.
        ByteBuffer buffer = ByteBuffer.allocate(byteCounts);
        bitmap.copyPixelsToBuffer(buffer);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        pixels = buffer.array();
        bitmap.recycle();
        buffer.clear();
        timeBitmapLoad = System.currentTimeMillis() - t0;
        long t1 = System.currentTimeMillis();
        String result = ChatDetector
            .getInstance(AppGlobals.context.getAssets())
            .detect(pixels, bitmapWidth,
                bitmapHeight);
        // Only the two accepted labels, compared without case, give true; a null result gives
        // false.
        if ("wechat".equalsIgnoreCase(result)
            || "qq".equalsIgnoreCase(result)) {
          detect = true;
        } else {
          detect = false;
        }
        ModuleRouter
            .getModule("module_detect")
            .put(absolutePath, String.valueOf(detect));
        timeDetect = System.currentTimeMillis() - t1;
      } else {
        detect = false;
      }
      Log.d("ZitiaoSelectSortDetectViewModelJava",
          "detect->" + "  [Result:" + detect + "]"
              + " [timeBitmapLoad:" + timeBitmapLoad + "ms]"
              + " [timeDetect:" + timeDetect + "ms]"
              + " [FileName:" + fileName + "]"
              + " [ThreadId:" + Thread.currentThread().getId() + "]"
              + " [ByteCounts:" + byteCounts + "  WH:" + bitmapWidth
              + "x" + bitmapHeight + "]"
      );
    } else {
      // Boolean.valueOf treats any cached text other than "true", ignoring case, as false.
      detect = Boolean.valueOf(detectFromCache);
      Log.d("ZitiaoSelectSortDetectViewModelJava",
          "detect->" + " from Cache"
              + " [Result:" + detect + "]"
              + " [FileName:" + fileName + "]"
              + " [ThreadId:" + Thread.currentThread().getId() + "]"
      );
    }
    return detect;
  }
}
