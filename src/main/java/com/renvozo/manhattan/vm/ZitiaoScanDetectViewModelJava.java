/*
 * Scans screenshot folders for chat screenshots in two phases on one executor. A first task lists
 * five screenshot directories and sorts the files newest first. It splits them into GalleryModel
 * groups by time gap and group size, posts zero-progress events, and then submits one task per
 * gallery to the same executor. Each gallery task checks its photos through the shared
 * module_detect cache or ChatDetector, records hits on the gallery and posts file progress over
 * EventBus. Galleries with a hit are posted as sections, and the task that completes the last
 * gallery sends the finish statistic.
 */
package com.renvozo.manhattan.vm;

import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.renvozo.manhattan.chatdetector.ChatDetector;
import com.renvozo.manhattan.repository.event.EventScanningProgressFile;
import com.renvozo.manhattan.repository.event.EventScanningProgressGallery;
import com.renvozo.manhattan.repository.event.EventScanningSection;
import com.renvozo.manhattan.repository.model.GalleryModel;

import org.greenrobot.eventbus.EventBus;
import shared.common.base.app.AppGlobals;
import shared.common.base.stats.StatisticsAgent;
import shared.common.base.stats.sdk.event.params.EventParams;
import shared.common.feature.home.scan.section.GallerySectionItem;
import shared.common.feature.util.BitmapLoader;
import shared.common.feature.util.DateFormatter;
import shared.tools.android.util.CollectionUtil;
import shared.tools.android.util.FileUtil;
import shared.tools.android.util.ModuleRouter;
import shared.tools.android.util.PathUtil;
import shared.tools.android.util.StringUtil;
import shared.tools.android.util.TimeUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class ZitiaoScanDetectViewModelJava extends BaseViewModelJava {
  public ExecutorService scanExecutor;
  /**
   * Filled only by the distribution task before any gallery task is submitted; gallery tasks read
   * its size as the total for gallery progress.
   */
  public LinkedList<GalleryModel> galleries = new LinkedList<>();
  /**
   * Set once per scan after listing, before any progress event; every file-progress event carries
   * it as the total.
   */
  public int totalFiles;
  /**
   * Atomic because gallery tasks finish concurrently; reaching galleries.size() marks the end of
   * the scan.
   */
  public AtomicInteger finishedGalleries = new AtomicInteger();
  /**
   * Counts photos handled across all gallery tasks, so a progress index is the number done so far,
   * not a file's position.
   */
  public AtomicInteger processedFiles = new AtomicInteger();
  /**
   * Counts positive detections over the whole scan for the finish statistic.
   */
  public AtomicInteger chatPhotoCount = new AtomicInteger();

  //开始扫描
  public void startScan() {
    Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(), "startScan");
    // Shared state is reset before any work is submitted, so counts from an earlier scan cannot
    // leak into progress or statistics.
    totalFiles = 0;
    galleries.clear();
    finishedGalleries.set(0);
    processedFiles.set(0);
    chatPhotoCount.set(0);
    scanExecutor = ThreadUtils.a(-8, 4);
    // Listing and grouping run off the caller's thread, and the per-gallery tasks are submitted
    // from inside this task.
    scanExecutor.execute(() -> {
      Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(), "distrubute Start");
      long t0 = System.currentTimeMillis();
      //扫描相册路径
      LinkedList<File> files = new LinkedList<>();
      // Listings from the five folders are concatenated without removing duplicates.
      files.addAll(FileUtil.listFilesInDir(PathUtil.getExternalStoragePath() + "/Screenshots"));
      files.addAll(FileUtil.listFilesInDir(PathUtil.getExternalPicturesPath() + "/Screenshots"));
      files.addAll(FileUtil.listFilesInDir(PathUtil.getExternalDcimPath() + "/Screenshots"));
      files.addAll(FileUtil.listFilesInDir(PathUtil.getExternalDcimPath() + "/截屏"));
      files.addAll(FileUtil.listFilesInDir(PathUtil.getExternalDcimPath() + "/截图"));
      // 倒叙排列
      Collections.sort(files, (o1, o2) -> {
        if (o1 == null && o2 == null) {
          Log.w(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
              "compare lastModified but o1 o2 is both null. ");
          return 0;
        }
        if (o1 == null) {
          Log.w(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
              "compare lastModified but o1 is null. ");
          return 1;
        }
        if (o2 == null) {
          Log.w(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
              "compare lastModified but o2 is null. ");
          return -1;
        }
        long o1LastModified = o1.lastModified();
        long o2LastModified = o2.lastModified();
        if (o2LastModified > o1LastModified) {
          return 1;
        } else if (o2LastModified < o1LastModified) {
          return -1;
        } else {
          return 0;
        }
      });
      totalFiles = files.size();
      Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
          "distrubute find Screenshots File Counts: " + totalFiles);
      //根据时间和次数的间隔来分组
      long lastTime = 0;
      GalleryModel currentGallery = null;
      for (int i = 0; i < files.size(); i++) {
        long time = files.get(i).lastModified();
        boolean timeSplitGallery = false;
        boolean countSplitGallery = false;
        //时间间隔 超过 30秒
        if (currentGallery == null || Math.abs(time - lastTime) > 30000L) {
          timeSplitGallery = true;
          Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(), "create Gallery by Time Split.");
        }
        //文件个数 达到 9个
        if (currentGallery != null && !CollectionUtil.isEmpty(currentGallery.getPhotoList())) {
          if (currentGallery.getPhotoList().size() >= 9) {
            countSplitGallery = true;
            Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
                "create Gallery by Gallery size touch max.");
          }
        }
        if (timeSplitGallery || countSplitGallery) {
          currentGallery = new GalleryModel();
          if (!galleries.contains(currentGallery)) {
            galleries.add(currentGallery);
          }
        }
        // currentGallery is never null here because the first iteration always sets
        // timeSplitGallery.
        currentGallery.getPhotoList().add(files.get(i).getAbsolutePath());
        lastTime = time;
      }

      // 发送初始进度信息
      EventScanningProgressFile pendingFile = new EventScanningProgressFile();
      // Zero-index events let listeners show both totals before any detection finishes.
      pendingFile.setIndex(0);
      pendingFile.setTotal(totalFiles);
      EventBus.getDefault().post(pendingFile);
      // 发送初始进度信息
      EventScanningProgressGallery pendingGallery = new EventScanningProgressGallery();
      pendingGallery.setIndex(0);
      pendingGallery.setTotal(galleries.size());
      EventBus.getDefault().post(pendingGallery);

      /**
       * <================================== 统计点 ==================================>
       * */
      StatisticsAgent.onEvent("xtool_scan", new EventParams.Param("photo_num", String.valueOf(totalFiles)));

      Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
          "distrubute find Screenshots TimeBaseCroup Counts: " + galleries.size()
              + "  total File Counts: " + totalFiles);
      Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
          "distrubute useTime : " + (System.currentTimeMillis() - t0) + "ms");

      long timeStartGalleryScan = System.currentTimeMillis();

      for (int i = 0; i < galleries.size(); i++) {
        // Copies the index into an effectively final local for the lambda and its log line.
        int num = i;
        GalleryModel gallery = galleries.get(num);

        // Each gallery is its own task, so galleries finish in any order and progress events come
        // from several threads.
        scanExecutor.execute(() -> {
          long timeGalStart = System.currentTimeMillis();

          for (String path : gallery.getPhotoList()) {
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            String fileName = file.getName();
            boolean detect;
            //查找缓存 获取是否是微信截图
            String detectFromCache = ModuleRouter
                .getModule("module_detect")
                .getString(absolutePath);

            // The cache maps an absolute path to "true" or "false"; null means the file was never
            // detected, and Boolean.valueOf reads any other text as false.
            if (detectFromCache == null) {
              long timeBitmapLoad = 0;
              long timeDetect = 0;
              byte[] pixels = null;
              int byteCounts = 0;
              int bitmapHeight = 0;
              int bitmapWidth = 0;
              // A file that fails to decode counts as not chat and is not cached, so it is tried
              // again on the next scan.
              Bitmap bitmap = BitmapLoader.decodeFile(file, 0, 0);
              if (bitmap != null) {

                //进行检测
                long loadStart = System.currentTimeMillis();
                byteCounts = bitmap.getByteCount();
                // The buffer is sized to the bitmap's byte count; a 1080x2340 bitmap at 4 bytes
                // per pixel needs 10,108,800 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(byteCounts);
                bitmap.copyPixelsToBuffer(buffer);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                pixels = buffer.array();
                // The pixels already sit in the heap array, so the bitmap is recycled before
                // detection runs.
                bitmap.recycle();
                buffer.clear();
                timeBitmapLoad = System.currentTimeMillis() - loadStart;
                long t1 = System.currentTimeMillis();
                String result = ChatDetector
                    .getInstance(AppGlobals.context.getAssets())
                    .detect(pixels, bitmapWidth,
                        bitmapHeight);
                // Only the two accepted labels, compared without case, count as chat; any other
                // result, including null, gives false.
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
              Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
                  "detect->" + "  [Result:" + detect + "]"
                      + " [timeBitmapLoad:" + timeBitmapLoad + "ms]"
                      + " [timeDetect:" + timeDetect + "ms]"
                      + " [FileName:" + fileName + "]"
                      + " [ThreadId:" + Thread.currentThread().getId() + "]"
                      + " [ByteCounts:" + byteCounts + "  WH:" + bitmapWidth
                      + "x" + bitmapHeight + "]"
              );
            } else {
              detect = Boolean.valueOf(detectFromCache);
              Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
                  "detect->" + " from Cache"
                      + " [Result:" + detect + "]"
                      + " [FileName:" + fileName + "]"
                      + " [ThreadId:" + Thread.currentThread().getId() + "]"
              );
            }

            // Incremented before the event is built, so the last file of the scan posts index
            // equal to totalFiles.
            int i1 = processedFiles.incrementAndGet();
            if (detect) {
              chatPhotoCount.incrementAndGet();
            }
            int total = totalFiles;
            // 发送进度信息
            EventScanningProgressFile filePro = new EventScanningProgressFile();
            filePro.setIndex(i1);
            filePro.setTotal(total);
            EventBus.getDefault().post(filePro);

            if (detect) {
              gallery.getPhotoDetectedIsChatList().add(path);
              // Photos are walked newest first, so the time, date strings and cover come from the
              // gallery's newest chat screenshot; they are set only while getTime() is not
              // positive.
              if (gallery.getTime() <= 0) {
                long firstChatFileModifyTime = file.lastModified();
                gallery.setTime(firstChatFileModifyTime);
                gallery.setDataYMDStr(DateFormatter
                    .formatYmd(firstChatFileModifyTime));
                gallery.setDataYMDHMSStr(TimeUtil.millisToString(
                    firstChatFileModifyTime, TimeUtil.getDateFormat("yyyy-MM-dd HH:mm:ss")));
              }
              if (StringUtil.isEmpty(gallery.getCover())) {
                gallery.setCover(file.getAbsolutePath());
              }
            }
          }
          // Galleries with no chat hit still count toward progress but are never sent to the UI.
          if (!gallery.getPhotoDetectedIsChatList().isEmpty()) {
            Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
                "Gallery-> " + num + "/" + galleries.size() + " "
                    + "FileCounts:" + gallery.getPhotoList().size() + " "
                    + "ChatCounts: " + gallery.getPhotoDetectedIsChatList().size() + " "
                    + "useTime: " + (System.currentTimeMillis() - timeGalStart) + "ms");
            //将相册发送给 ui 层处理
            GallerySectionItem g = new GallerySectionItem();
            g.gallery = gallery;
            EventScanningSection section = new EventScanningSection();
            section.setSectionGallary(g);
            EventBus.getDefault().post(section);
          }

          int g1 = finishedGalleries.incrementAndGet();
          int total1 = galleries.size();
          // 发送进度信息
          EventScanningProgressGallery galPro = new EventScanningProgressGallery();
          galPro.setIndex(g1);
          galPro.setTotal(total1);
          EventBus.getDefault().post(galPro);

          // Only the task whose increment equals the gallery count passes this check, so the
          // finish statistic is sent once; with no screenshots no gallery task runs and it is
          // never sent.
          if (g1 == total1) {
            Log.d(ZitiaoScanDetectViewModelJava.class.getSimpleName(),
                "Scan Complete usetime : "
                    + (System.currentTimeMillis() - timeStartGalleryScan)
                    + "ms");
            /**
             * <================================== 统计点 ==================================>
             * */
            StatisticsAgent.onEvent("xtool_scan_finish",
                new EventParams.Param("chat_photo_num", String.valueOf(chatPhotoCount.get())));
          }
        });
      }
    });
  }
}
