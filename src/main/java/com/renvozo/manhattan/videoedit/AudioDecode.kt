/*
 * Decodes the first audio track of the file at inputPath and writes the decoder's raw output bytes
 * to outputPath. It then reports the path, with the caller's channelCount, to the listener. One
 * loop alternates between two steps: feeding compressed samples from the MediaExtractor into a
 * MediaCodec decoder, and draining every ready output buffer into a FileOutputStream. This repeats
 * until the decoder flags end of stream. The codec and stream are kept in outer variables so the
 * finally block can release them however the work ends. Errors and a missing audio track both
 * reach the listener's onError.
 */
package com.renvozo.manhattan.videoedit

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.renvozo.manhattan.videoedit.R
import kotlinx.coroutines.delay
import java.io.FileOutputStream
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.FileUtils

suspend fun audioDecode(outputPath: String, inputPath: String, onMediaExtractListener: MediaExtractorUtil.OnMediaExtractListener?, channelCount: Int) {
    val extractor = MediaExtractor()
    var activeCodec: MediaCodec? = null
    var stream: FileOutputStream? = null
    // Any earlier file at outputPath is replaced before the source is even opened.
    FileUtils.createFileByDeleteOldFile(outputPath)
    try {
        // Suspends for one second before the source is opened.
        delay(1000)
        extractor.setDataSource(inputPath)
        var audioTrackIndex = -1
        // Only the first track whose MIME type starts with audio/ is used; with video at 0 and
        // audio at 1 and 2, track 1 is decoded.
        for (i in 0 until extractor.trackCount) {
            val mediaFormat = extractor.getTrackFormat(i)
            val mime = mediaFormat.getString(MediaFormat.KEY_MIME)
            if (mime.startsWith("audio/")) {
                audioTrackIndex = i
                break
            }
        }
        if (audioTrackIndex != -1) {
            extractor.selectTrack(audioTrackIndex)
            val format = extractor.getTrackFormat(audioTrackIndex)
            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME))
            activeCodec = codec
            codec.configure(format, null, null, 0)
            codec.start()
            var inputBuffers = codec.inputBuffers
            var outputBuffers = codec.outputBuffers
            val info = MediaCodec.BufferInfo()
            val info2 = MediaCodec.BufferInfo()
            val os = FileOutputStream(outputPath)
            stream = os
            var isEOS = false
            var inputEOS = false
            while (!isEOS) {
                if (!inputEOS) {
                    // Each pass offers at most one sample per input buffer, with a zero timeout,
                    // so a busy decoder makes the loop go on to draining instead of blocking.
                    for (i in inputBuffers.indices) {
                        val inIndex = codec.dequeueInputBuffer(0)
                        if (inIndex >= 0) {
                            val buffer = inputBuffers[inIndex]
                            buffer.clear()
                            val chunkSize = extractor.readSampleData(buffer, 0)
                            // A negative size means the extractor has no samples left; one empty
                            // buffer flagged end of stream is queued, and inputEOS stops any
                            // further feeding.
                            if (chunkSize < 0) {
                                codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputEOS = true
                            } else {
                                info2.offset = 0
                                info2.size = chunkSize
                                info2.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME
                                info2.presentationTimeUs = extractor.sampleTime
                                // Only offset, size and the sample time reach the decoder; the
                                // sync flag stored in info2 is not passed, since the flags
                                // argument is 0.
                                codec.queueInputBuffer(inIndex, info2.offset, chunkSize, info2.presentationTimeUs, 0)
                                extractor.advance()
                            }
                        }
                    }
                }
                var outIndex: Int
                var out = false
                // Drains until the decoder reports nothing ready, so several decoded buffers can
                // be written in one pass.
                while (!out) {
                    outIndex = codec.dequeueOutputBuffer(info, 0)
                    when {
                        outIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> out = true
                        outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            val newFormat = codec.outputFormat
                        }
                        outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                            outputBuffers = codec.outputBuffers
                        }
                        outIndex >= 0 -> {
                            val outBuffer = codec.getOutputBuffer(outIndex)
                            // The array is sized from info.size, so exactly the valid bytes of
                            // this buffer are copied, written and flushed.
                            val chunk = ByteArray(info.size)
                            outBuffer!!.get(chunk)
                            outBuffer.clear()
                            os.write(chunk)
                            os.flush()
                            codec.releaseOutputBuffer(outIndex, false)
                            // The extractor and codec are released here, inside the loop. The
                            // stream is closed after the loop ends.
                            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                out = true
                                isEOS = true
                                extractor.release()
                                codec.stop()
                                codec.release()
                            }
                        }
                    }
                }
            }
            // Reached only after end of stream; the listener gets the caller's channelCount, not
            // one read from the decoded format.
            os.close()
            onMediaExtractListener?.onExtractFinished(outputPath, channelCount)
        } else {
            onMediaExtractListener?.onError(StringUtils.getString(R.string.video_have_not_voice))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        onMediaExtractListener?.onError(e.message)
    } finally {
        stream?.close()
        activeCodec?.release()
        extractor.release()
    }
}
