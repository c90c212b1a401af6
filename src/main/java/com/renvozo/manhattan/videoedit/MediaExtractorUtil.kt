package com.renvozo.manhattan.videoedit

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared helpers for the top-level audio and clip functions in this package.
 */
object MediaExtractorUtil {

    /**
     * Copies the audio track of the video at inputPath between startTime and endTime (whole seconds) to outputPath,
     * off the main thread; onFinished gets outputPath, or null when the video has no audio or the copy failed.
     */
    fun clipAudio(inputPath: String, outputPath: String, startTime: Long, endTime: Long, onFinished: (String?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            clip(startTime, endTime, inputPath, MEDIA_TYPE.AUDIO, object : OnMediaExtractListener() {
                override fun onExtractFinished(path: String, channelCount: Int, playPath: String?) = onFinished(path)

                override fun onError(msg: String?) = onFinished(null)
            }, outputPath)
        }
    }

    /** Takes totalThumbsCount frames of the video off the main thread and hands each to onThumb on the main thread. */
    fun shootVideoThumb(context: Context, videoUri: Uri, endPosition: Long, startPosition: Long, totalThumbsCount: Int, width: Int, onThumb: (Bitmap) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            com.renvozo.manhattan.videoedit.shootVideoThumb(context, videoUri, endPosition, startPosition, totalThumbsCount, width) { bitmap, _ -> if (bitmap != null) onThumb(bitmap) }
        }
    }

    // Fills the first 7 bytes of packet with an ADTS header (AAC LC, 44.1 kHz) for a frame of packetLen bytes
    fun writeAdtsHeader(packet: ByteArray, packetLen: Int, mChannelCount: Int) {
        val profile = 2
        val freqIdx = 4
        val chanCfg = mChannelCount
        packet[0] = 255.toByte()
        packet[1] = 249.toByte()
        // profile 2 (AAC LC) is stored as 1, and freqIdx 4 means 44.1 kHz. For 2 channels this
        // byte is 80.
        packet[2] = ((profile - 1 shl 6) + (freqIdx shl 2) + (chanCfg shr 2)).toByte()
        packet[3] = ((chanCfg and 3 shl 6) + (packetLen shr 11)).toByte()
        packet[4] = ((packetLen and 2047) shr 3).toByte()
        packet[5] = ((packetLen and 7 shl 5) + 31).toByte()
        packet[6] = 252.toByte()
    }

    /**
     * Returns the first track whose MIME type starts with "video/" or "audio/", or -1 if no track
     * matches.
     */
    fun findTrackIndex(extractor: MediaExtractor, type: MEDIA_TYPE): Int {
        for (i in 0 until extractor.trackCount) {
            val mediaFormat = extractor.getTrackFormat(i)
            val mime = if (type === MEDIA_TYPE.VIDEO) "video/" else "audio/"
            if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith(mime)) {
                return i
            }
        }
        return -1
    }

    enum class MEDIA_TYPE {
        AUDIO,
        VIDEO,
    }

    /**
     * Both callbacks are empty, so a subclass overrides only what it needs.
     */
    abstract class OnMediaExtractListener {
        open fun onExtractFinished(path: String, channelCount: Int, playPath: String? = null) {

        }

        open fun onError(msg: String?) {

        }

    }
}
