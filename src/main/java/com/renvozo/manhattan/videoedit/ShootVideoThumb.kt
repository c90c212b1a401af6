/*
 * Grabs totalThumbsCount evenly spaced frames between startPosition and endPosition, in
 * milliseconds, with MediaMetadataRetriever. Each frame is scaled and handed with its index to the
 * callback on the main dispatcher.
 */
package com.renvozo.manhattan.videoedit

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shootVideoThumb(
        context: Context,
        videoUri: Uri, endPosition: Long, startPosition: Long, totalThumbsCount: Int, width: Int, callback: (Bitmap?, Int) -> Unit) {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        // Set video source
        mediaMetadataRetriever.setDataSource(context, videoUri)
        // Set the interval in which frames are captured
        val interval = (endPosition - startPosition) / (totalThumbsCount - 1)
        for (i in 0 until totalThumbsCount) {
            // This will capture every (interval)ms from the video
            val frameAtTime = (startPosition + interval * i) * 1000
            // A frame that cannot be read is skipped, but i still advances, so callback indices
            // can have gaps.
            var bitmap: Bitmap?
            bitmap = mediaMetadataRetriever.getFrameAtTime(frameAtTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?: continue

            try {
                // Keeps the aspect ratio for the given width, then scales by five: a 1920x1080
                // frame at width 100 gives height 56 and a 500x280 bitmap. If scaling fails, the
                // unscaled frame is sent.
                val height: Int = bitmap.height * width / bitmap.width
                bitmap = Bitmap.createScaledBitmap(bitmap, width * 5, height * 5, false)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main) {
                callback(bitmap, i)
            }
        }
    } catch (e: Throwable) {
    } finally {
        // release resources
        mediaMetadataRetriever.release()
    }
}
