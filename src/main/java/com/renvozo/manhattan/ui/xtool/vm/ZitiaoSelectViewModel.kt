/*
 * Finds screenshots in several storage folders, groups them into batches by time, and checks each
 * photo on a thread pool for chat content, reporting progress through EventBus. startScan first
 * runs a preparation task on the pool that lists, sorts and splits the files into GalleryBean
 * groups held in splitGalleries. It then submits one task per group. Each group task writes only
 * to its own GalleryBean, while the shared counters are atomic so tasks can update progress
 * concurrently. Groups containing chat photos are posted as GallerySection events.
 */
package com.renvozo.manhattan.ui.xtool.vm

import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec

import android.os.Environment
import android.util.Log
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.model.bean.GalleryBean
import com.renvozo.manhattan.model.event.EventScanningProgressByFile
import com.renvozo.manhattan.model.event.EventScanningProgressByGallery
import com.renvozo.manhattan.model.event.EventScanningSection
import com.renvozo.manhattan.ui.xtool.section.GallerySection
import com.renvozo.manhattan.util.ChatPhotoDetector
import com.renvozo.manhattan.util.TimeFormatter
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

class ZitiaoSelectViewModel : BaseViewModel() {
    companion object {
        const val START_INDEX = 0
        private val TAG: String = ZitiaoSelectViewModel::class.java.simpleName
    }

    /**
     * Replaced with a new four-thread pool on every startScan call; both the preparation task and
     * the per-gallery tasks run on it.
     */
    private lateinit var executorService: ExecutorService
    private var totalFileCount: Int = 0
    /**
     * Filled only inside the preparation task and fully built before any gallery task is
     * submitted, so the gallery tasks only read it.
     */
    private val splitGalleries = LinkedList<GalleryBean>()
    /**
     * Shared by the gallery tasks. The task whose increment reaches splitGalleries.size is the one
     * that reports completion.
     */
    private val completedGalleryCount = AtomicInteger()
    private val scannedFileCount = AtomicInteger()
    private val chatPhotoCount = AtomicInteger()


    /**
     * Resets all counters and the gallery list before scanning. This reset runs on the caller's
     * thread, while all file work runs on the pool.
     */
    fun startScan() {
        Log.d(className, "startScan")
        totalFileCount = 0
        splitGalleries.clear()
        completedGalleryCount.set(0)
        scannedFileCount.set(0)
        chatPhotoCount.set(0)
        executorService = ThreadUtils.getFixedPool(4)
        executorService.execute {
            Log.d(className, "preStart Start")
            val startTime = System.currentTimeMillis()
            val screenshotPics = LinkedList<File>()

            screenshotPics.addAll(
                FileUtils.listFilesInDir(
                    PathUtils.getExternalPicturesPath() + "/" + "Screenshots"
                )
            )
            screenshotPics.addAll(FileUtils.listFilesInDir(PathUtils.getExternalDcimPath() + "/Screenshots"))
            screenshotPics.addAll(FileUtils.listFilesInDir(PathUtils.getExternalStoragePath() + "/Screenshots"))
            screenshotPics.addAll(FileUtils.listFilesInDir(PathUtils.getExternalStoragePath() + "/截屏"))
            screenshotPics.addAll(FileUtils.listFilesInDir(PathUtils.getExternalStoragePath() + "/截图"))
            // Newest first, so each gallery lists its photos from latest to earliest, and the
            // split below compares neighbouring photos in that order.
            screenshotPics.sortWith(compareByDescending { it.lastModified() })
            totalFileCount = screenshotPics.size
            Log.d(
                className,
                "preStart find Screenshots File Counts: $totalFileCount"
            )
            val start = START_INDEX
            var lastTimeStamp = 0L
            var currentGallery: GalleryBean? = null
            // Start a new gallery on a time gap of more than 30s or when the current one holds 9 photos
            for (index in start until screenshotPics.size) {
                val picTimeStamp = screenshotPics[index].lastModified()
                var needNewGallery = false
                // The gap is measured against the previous photo, not the first one in the
                // gallery. With photos at 100s, 80s and 55s, all three stay together because no
                // single gap exceeds 30s. A photo at 20s would then start a new gallery.
                if (currentGallery == null || Math.abs(picTimeStamp - lastTimeStamp) > 30000L) {
                    Log.d(className, "create Gallery by Time Split.")
                    needNewGallery = true
                }
                // Caps galleries at 9 photos. For example, ten photos taken a second apart give
                // one gallery of 9 and a second gallery holding the tenth.
                if (currentGallery != null && !CollectionUtils.isEmpty(currentGallery.photoList) && currentGallery.photoList.size >= 9) {
                    Log.d(className, "create Gallery by Gallery size touch max.")
                    needNewGallery = true
                }
                if (needNewGallery) {
                    currentGallery = GalleryBean()
                    if (!splitGalleries.contains(currentGallery)) {
                        splitGalleries.add(currentGallery)
                    }
                }
                // Non-null here, because the first iteration always sets needNewGallery and
                // creates a gallery.
                currentGallery!!.photoList.add(screenshotPics[index].absolutePath)
                lastTimeStamp = picTimeStamp
            }

            // Posts zero progress with the final totals so listeners know the scale before any
            // detection result arrives.
            EventBus.getDefault().post(EventScanningProgressByFile(0, totalFileCount))
            EventBus.getDefault().post(EventScanningProgressByGallery(0, splitGalleries.size))

            AnalyticsFacade.trackEvent("xtool_scan", EventSpec.Rule("photo_num", totalFileCount.toString()))


            Log.d(
                className,
                "preStart find Screenshots TimeBaseCroup Counts: " + splitGalleries.size + "  total File Counts: " + totalFileCount
            )
            Log.d(
                className,
                "preStart useTime : " + (System.currentTimeMillis() - startTime) + "ms"
            )
            val scanStartTime = System.currentTimeMillis()
            // One task per gallery. These run in parallel on the same pool that is still executing
            // this preparation task.
            for (index in 0 until splitGalleries.size) {
                val scanGallery = splitGalleries[index]
                // Captures index and scanGallery for this gallery only. Log output may therefore
                // show galleries finishing out of index order.
                executorService.execute {
                    val preStartTimeStamp = System.currentTimeMillis()
                    val scanStart = START_INDEX
                    for (photo in scanGallery.photoList) {
                        val scanFile = File(photo)
                        val isChatPhoto =
                            ChatPhotoDetector.isChatPhoto(
                                ChatPhotoDetector.loadImage(
                                    scanFile
                                )
                            )
                        // Incremented after every photo whether or not it is a chat photo, so the
                        // file progress reaches totalFileCount once all photos are checked.
                        val currentScannedFile = scannedFileCount.incrementAndGet()
                        EventBus.getDefault()
                            .post(EventScanningProgressByFile(currentScannedFile, totalFileCount))
                        if (isChatPhoto) {
                            chatPhotoCount.incrementAndGet()
                            scanGallery.photoDetectedIsChatList.add(photo)
                            // Set only from the first chat photo found. Since photos are sorted
                            // newest first, this is the latest chat photo in the gallery, and it
                            // also becomes the cover below.
                            if (scanGallery.time <= 0L) {
                                val lastModified = scanFile.lastModified()
                                scanGallery.time = lastModified
                                scanGallery.dataYMDStr = TimeFormatter.formatYMD(lastModified)
                                scanGallery.dataYMDHMSStr =
                                    TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                        Date(lastModified)
                                    )
                            }
                            if (StringUtils.isEmpty(scanGallery.cover)) {
                                scanGallery.cover = scanFile.absolutePath
                            }
                        }
                    }

                    // Galleries without any chat photo are never posted as sections, but they
                    // still count toward gallery progress.
                    if (scanGallery.photoDetectedIsChatList.isNotEmpty()) {
                        Log.d(
                            className,
                            "Gallery-> " + index + "/" + splitGalleries.size + " FileCounts:" + scanGallery.photoList.size + " ChatCounts: " + scanGallery.photoDetectedIsChatList.size + " useTime: " + (System.currentTimeMillis() - preStartTimeStamp) + "ms"
                        )
                        val section = GallerySection()
                        section.gallery = scanGallery
                        EventBus.getDefault().post(EventScanningSection(section))
                    }

                    // Counted for every gallery, including those with no chat photos, so the count
                    // can reach galleryCount.
                    val scanFinishCount = completedGalleryCount.incrementAndGet()
                    val galleryCount = splitGalleries.size
                    EventBus.getDefault().post(
                        EventScanningProgressByGallery(
                            scanFinishCount,
                            galleryCount
                        )
                    )
                    // True for exactly one task, the last to finish. When no screenshots are
                    // found, no gallery task runs and this event is not sent.
                    if (scanFinishCount == galleryCount) {
                        Log.d(
                            className,
                            "Scan Complete usetime : " + (System.currentTimeMillis() - scanStartTime) + "ms"
                        )
                        AnalyticsFacade.trackEvent("xtool_scan_finish", EventSpec.Rule("chat_photo_num", chatPhotoCount.get().toString()))
                    }
                }
            }
        }
    }
}
