/*
 * Collects screenshot files from several storage folders, sorts them newest first, and splits them
 * into galleries. A new gallery starts at each time gap of more than 30 seconds or when the
 * current one already holds 9 files. Each gallery then runs as its own task on the shared executor
 * and passes every photo through the chat detector. Progress, galleries with chat photos, and
 * completion are posted on EventBus, and analytics events record the counts. The counters are
 * atomic because gallery tasks run concurrently. startScan resets all state before queuing any
 * work.
 */
package com.renvozo.manhattan.ui.xtool;

import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.renvozo.manhattan.kt.event.EventScanningProgressFile;
import com.renvozo.manhattan.kt.event.EventScanningProgressGallery;
import com.renvozo.manhattan.kt.event.EventScanningSection;
import com.renvozo.manhattan.repository.model.GalleryModel;
import com.renvozo.manhattan.ui.BaseViewModelJava;

import modules.app.base.analytics.EventTracker;
import modules.app.base.analytics.sdk.event.params.EventParams;
import modules.app.feature.detect.chat.ChatDetector;
import modules.app.feature.detect.chat.DateFormatters;
import modules.app.feature.ui.scan.section.ScanSectionEntity;
import modules.common.util.core.FileListUtils;
import com.blankj.utilcode.util.CollectionUtils;
import app.utils.ResUtils;
import modules.common.util.core.StoragePathUtils;
import modules.common.util.core.TimeUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class ZitiaoScanDetectViewModelJava extends BaseViewModelJava {

    private static final String TAG = "ZitiaoScanDetectViewModelJava";

    // 扫描检测可用线程池
    public ExecutorService executor;

    // 距离上个文件最大值
    private static final int DEFAULT_MAX_SCREENSHOT_INTERVAL = 30 * 1000;

    // 每个Gallery最多分配图片数量
    private static final int DEFAULT_MAX_PHOTO_IN_GALLERY = 9;

    // Screenshots 图片总数
    public int totalFileCount;

    //Screenshots 按时间分配到Gallery
    public LinkedList<GalleryModel> galleries = new LinkedList<>();

    //已完成检测的Gallery数量
    public AtomicInteger completedGalleryCount = new AtomicInteger();

    //扫描过的文件总数
    public AtomicInteger scannedFileCount = new AtomicInteger();

    //检测出来的存在聊天的图片总数
    public AtomicInteger detectedCount = new AtomicInteger();

    public void startScan() {
        Log.d(TAG, "startScan");
        // Resets every result field before work is queued, so a repeated call starts from zero
        // instead of adding to the previous run's counts and galleries.
        totalFileCount = 0;
        galleries.clear();
        completedGalleryCount.set(0);
        scannedFileCount.set(0);
        detectedCount.set(0);
        // A new executor is assigned on every call. The distribution task and every gallery task
        // it spawns are queued on this same executor.
        executor = ThreadUtils.a(-8, 4);
        executor.execute(() -> {
            Log.d(TAG, "distrubute Start");
            long currentProcessTime = System.currentTimeMillis();
            LinkedList<File> fileList = new LinkedList<>();
            fileList.addAll(FileListUtils.listFilesInDir(StoragePathUtils.getDcimPath() + "/Screenshots"));
            fileList.addAll(FileListUtils.listFilesInDir(StoragePathUtils.getPicturesPath() + "/Screenshots"));
            fileList.addAll(FileListUtils.listFilesInDir(StoragePathUtils.getExternalStoragePath() + "/Screenshots"));
            fileList.addAll(FileListUtils.listFilesInDir(StoragePathUtils.getExternalStoragePath() + "/截屏"));
            fileList.addAll(FileListUtils.listFilesInDir(StoragePathUtils.getExternalStoragePath() + "/截图"));
            // 按修改时间倒序排列, null 排在最后
            Collections.sort(fileList, (o1, o2) -> {
                if (o1 == null && o2 == null) {
                    Log.w(TAG, "compare lastModified but o1 o2 is both null. ");
                    return 0;
                } else if (o1 == null) {
                    Log.w(TAG, "compare lastModified but o1 is null. ");
                    return 1;
                } else if (o2 == null) {
                    Log.w(TAG, "compare lastModified but o2 is null. ");
                    return -1;
                } else {
                    long firstModified = o1.lastModified();
                    long secondModified = o2.lastModified();
                    if (secondModified > firstModified) {
                        return 1;
                    } else {
                        return secondModified < firstModified ? -1 : 0;
                    }
                }
            });
            totalFileCount = fileList.size();
            Log.d(TAG, new StringBuilder().append("distrubute find Screenshots File Counts: ").append(totalFileCount).toString());

            // Starts at 0, so the first file's delta is its whole timestamp. The first gallery is
            // still created because currentGallery is null at that point.
            long prevScreenshotModify = 0;
            long deltaTime = 0;
            GalleryModel currentGallery = null;

            for (int i = 0; i < fileList.size(); ++i) {

                boolean foundNewGallery = false;
                // Because the list is descending, the raw difference is negative, and abs keeps it
                // positive. Example: times 100000, 80000 and 40000 give deltas of 20000 (same
                // gallery) and 40000, which exceeds 30000 and opens a new gallery.
                deltaTime = Math.abs(fileList.get(i).lastModified() - prevScreenshotModify);
                prevScreenshotModify = fileList.get(i).lastModified();
                //如果时间前后差距大于了设置的值, 创建新的Gallery
                if (currentGallery == null || deltaTime > DEFAULT_MAX_SCREENSHOT_INTERVAL) {
                    foundNewGallery = true;
                    Log.d(TAG, "create Gallery by Time Split.");
                }

                //如果当前Gallery中的图片数量大于等于设置的值, 需要新建Gallery
                if (currentGallery != null
                        && !CollectionUtils.isEmpty(currentGallery.getPhotoList())
                        && (currentGallery.getPhotoList().size() >= DEFAULT_MAX_PHOTO_IN_GALLERY)) {
                    foundNewGallery = true;
                    Log.d(TAG, "create Gallery by Gallery size touch max.");
                }

                //创建一个新的Gallery, 并添加入集合中
                if (foundNewGallery) {
                    currentGallery = new GalleryModel();
                    if (!galleries.contains(currentGallery)) {
                        galleries.add(currentGallery);
                    }
                }

                // 将当前File 放入当前Gallery中的照片列表
                currentGallery.getPhotoList().add(fileList.get(i).getAbsolutePath());
            }

            // Zero-progress events carry the totals to listeners before any detection starts.
            EventBus.getDefault().post(new EventScanningProgressFile(0, totalFileCount));
            EventBus.getDefault().post(new EventScanningProgressGallery(0, galleries.size()));
            EventTracker.track(
                    "xtool_scan",
                    new EventParams.EventParam("photo_num", String.valueOf(totalFileCount))
            );
            Log.d(TAG, "distrubute find Screenshots TimeBaseCroup Counts: " + galleries.size()
                    + "  total File Counts: " + totalFileCount);

            Log.d(TAG, "distrubute useTime : " + (System.currentTimeMillis() - currentProcessTime) + "ms");

            long scanStartTime = System.currentTimeMillis();
            // Queues one task per gallery. finalI copies the loop index so the lambda can capture
            // it for logging.
            for (int i = 0; i < galleries.size(); ++i) {
                GalleryModel group = galleries.get(i);
                int finalI = i;
                executor.execute(() -> {
                    long groupBaseTime = System.currentTimeMillis();
                    for (String path: group.getPhotoList()) {
                        File photo = new File(path);
                        boolean isChat = ChatDetector.INSTANCE.detect(photo);
                        // scannedFileCount is shared by all gallery tasks, so incrementAndGet
                        // gives each photo a distinct running count for the progress event.
                        int count = scannedFileCount.incrementAndGet();
                        EventBus.getDefault().post(new EventScanningProgressFile(count, totalFileCount));

                        if (isChat) {
                            detectedCount.incrementAndGet();
                            group.getPhotoDetectedIsChatList().add(path);

                            // The time is filled only while unset (zero or below), so it comes
                            // from the first chat photo in the gallery's order. That order is
                            // newest first, so the gallery takes the latest chat screenshot's
                            // time.
                            if (group.getTime() <= 0) {
                                long fileLastModified = photo.lastModified();
                                group.setTime(fileLastModified);
                                group.setDataYMDStr(DateFormatters.INSTANCE.formatYmd(fileLastModified));
                                group.setDataYMDHMSStr(TimeUtils.formatMillis(fileLastModified, TimeUtils.getDateFormat("yyyy-MM-dd HH:mm:ss")));
                            }

                            // The cover is likewise the first chat photo found.
                            if (ResUtils.isEmpty(group.getCover())) {
                                group.setCover(photo.getAbsolutePath());
                            }
                        }
                    }
                    // A section event is posted only for galleries with at least one chat photo.
                    // Galleries without one only advance the gallery progress count.
                    if (!group.getPhotoDetectedIsChatList().isEmpty()) {
                        Log.d(TAG,
                                "Gallery-> "
                                        + finalI + "/" + galleries.size()
                                        + " FileCounts:" + group.getPhotoList().size()
                                        + " ChatCounts: " + group.getPhotoDetectedIsChatList().size()
                                        + " useTime: " + (System.currentTimeMillis() - groupBaseTime) + "ms");
                        ScanSectionEntity entity = new ScanSectionEntity();
                        entity.gallery = group;
                        EventBus.getDefault().post(new EventScanningSection(entity));
                    }
                    int prog = completedGalleryCount.incrementAndGet();
                    EventBus.getDefault().post(new EventScanningProgressGallery(prog, galleries.size()));
                    // Exactly one task sees the incremented count equal the gallery total, so the
                    // finish event is tracked once. With no screenshot files there are no
                    // galleries and no tasks, so it is never tracked.
                    if (prog == galleries.size()) {
                        Log.d(TAG, "Scan Complete usetime : " + (System.currentTimeMillis() - scanStartTime) + "ms");
                        EventTracker.track(
                                "xtool_scan_finish",
                                new EventParams.EventParam("chat_photo_num", String.valueOf(detectedCount.get()))
                        );
                    }
                });
            }
        });
    }

}
