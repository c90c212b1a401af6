/*
 * Copies one track of the file at inputPath, chosen by mediaType, into a new MP4 at outputPath.
 * Only samples from the sync point at or before startTime up to endTime are kept. Samples pass
 * from a MediaExtractor straight into a MediaMuxer without re-encoding, reusing one ByteBuffer.
 * Listener callbacks run on the main dispatcher. The finally block releases the extractor and
 * stops the muxer only when muxerStarted shows that start succeeded.
 */
package com.renvozo.manhattan.videoedit

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.renvozo.manhattan.videoedit.R
import java.io.IOException
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.FileUtils

suspend fun clip(startTime: Long, endTime: Long, inputPath: String, mediaType: MediaExtractorUtil.MEDIA_TYPE, onMediaExtractListener: MediaExtractorUtil.OnMediaExtractListener?, outputPath: String) {
    val extractor = MediaExtractor()
    var mediaMuxer: MediaMuxer? = null
    var muxerStarted = false
    try {
        //设置微妙为单位,因为类型为long,所以这里需要进行单位变换
        val startTimeUs = startTime * 1000 * 1000
        val endTimeUs = endTime * 1000 * 1000
        extractor.setDataSource(inputPath)
        val track = MediaExtractorUtil.findTrackIndex(extractor, mediaType)
        if (track == -1) {
            withContext(Dispatchers.Main) {
                onMediaExtractListener?.onError(StringUtils.getString(R.string.video_have_not_voice))
            }
        } else {
            //选择通道
            extractor.selectTrack(track)
            // Seeking to the closest sync sample can land before startTimeUs, and samples keep
            // their original timestamps, so the clip need not begin at zero.
            extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

            val trackFormat = extractor.getTrackFormat(track)
            // Stored as a Long in microseconds.
            trackFormat.setLong(MediaFormat.KEY_DURATION, endTimeUs - startTimeUs)
            FileUtils.createFileByDeleteOldFile(outputPath)
            val channelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            //输出为mp4格式
            mediaMuxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            //添加该通道信息
            val writeTrack = mediaMuxer.addTrack(trackFormat)
            //开始合并
            mediaMuxer.start()
            muxerStarted = true
            //设置ByteBuffer分配内存大小; a track without a max input size gets 1 MiB
            val buffer = ByteBuffer.allocate(if (trackFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 1024 * 1024)
            var count: Int
            //循环写入
            while (true) {
                //小于0代表所有信息已经读取完成
                count = extractor.readSampleData(buffer, 0)
                if (count >= 0) {
                    val currentTime = extractor.sampleTime
                    // A sample stamped exactly endTimeUs is still written; the first later sample
                    // stops the copy.
                    if (currentTime <= endTimeUs) {
                        val info = MediaCodec.BufferInfo()
                        info.offset = 0
                        info.size = count
                        info.flags = extractor.sampleFlags
                        info.presentationTimeUs = extractor.sampleTime
                        mediaMuxer.writeSampleData(writeTrack, buffer, info)
                        extractor.advance()
                    } else {
                        break
                    }
                } else {
                    break
                }
            }
            withContext(Dispatchers.Main) {
                onMediaExtractListener?.onExtractFinished(outputPath, channelCount)
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            onMediaExtractListener?.onError(e.message)
        }
    } finally {
        //结束并释放资源
        extractor.release()
        // The muxer is stopped only if it was started, which never happens when the track is
        // missing.
        try {
            if (muxerStarted) mediaMuxer?.stop()
        } finally {
            mediaMuxer?.release()
        }
    }
}
