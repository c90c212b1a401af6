/*
 * Encodes the raw bytes of the file at inputPath into AAC at 44.1 kHz, 96 kbit/s, LC profile, with
 * the caller's channelCount, and writes them to outputPath as ADTS frames. Each outer pass reads
 * up to 8192 bytes for each free encoder input slot, then drains ready output. Every encoded frame
 * is prefixed with a 7-byte header from MediaExtractorUtil.writeAdtsHeader. Failures while
 * creating the output file or the encoder close the opened streams and are rethrown to the caller.
 * Later exceptions go to the listener's onError, and the finally block stops and releases the
 * encoder and closes both streams.
 */
package com.renvozo.manhattan.videoedit

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import com.blankj.utilcode.util.FileUtils

suspend fun audioEncode(inputPath: String, outputPath: String, channelCount: Int, onMediaExtractListener: MediaExtractorUtil.OnMediaExtractListener?) {
    val inputStream = FileInputStream(inputPath)
    val outputStream = try {
        FileUtils.createFileByDeleteOldFile(outputPath)
        FileOutputStream(File(outputPath))
    } catch (e: Throwable) {
        inputStream.close()
        throw e
    }
    var output: ByteArray?
    var encoder = try {
        MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
    } catch (e: Throwable) {
        outputStream.close()
        inputStream.close()
        throw e
    }
    try {
        val inputBuffer = ByteArray(8192)
        // Sample rate and profile must match what writeAdtsHeader hard-codes (44.1 kHz, AAC LC),
        // since every frame header is written from there and not from this format.
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, channelCount)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 96000)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 512000)
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        encoder.start()
        val encoderInputBuffers = encoder.inputBuffers
        val encoderOutputBuffers = encoder.outputBuffers
        val info = MediaCodec.BufferInfo()
        var outputLength: Int
        val bos = BufferedOutputStream(outputStream, 1024 * 1024)
        var read = true
        while (read) {
            // The range stops one short of the buffer count, so with 4 input buffers at most 3
            // chunks are queued per pass.
            for (i in 0 until encoderInputBuffers.size - 1) {
                // A slot is taken before reading, so no chunk is read without room to queue it;
                // with none free this pass drains the output and the next one reads on.
                val inputBufferIndex = encoder.dequeueInputBuffer(10000)
                if (inputBufferIndex < 0) break
                val readCount = inputStream.read(inputBuffer)
                if (readCount != -1) {
                    // Trims the copy to readCount, so a final short read of, say, 3000 bytes
                    // queues just those bytes and not leftovers from the previous chunk.
                    val _inputBuffer = inputBuffer.copyOf(readCount)
                    val inputBuffer = encoderInputBuffers[inputBufferIndex]
                    inputBuffer.clear()
                    inputBuffer.limit(_inputBuffer.size)
                    inputBuffer.put(_inputBuffer)
                    encoder.queueInputBuffer(inputBufferIndex, 0, _inputBuffer.size, 0, 0)
                } else {
                    encoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    read = false
                    break
                }
            }
            // Before the input runs out, any negative index, such as try-again or a format change,
            // ends draining for this pass; afterwards draining continues until end of stream.
            var encoderOutputBufferIndex = encoder.dequeueOutputBuffer(info, (10000).toLong())
            while (encoderOutputBufferIndex >= 0 || !read) {
                if (encoderOutputBufferIndex < 0) {
                    encoderOutputBufferIndex = encoder.dequeueOutputBuffer(info, (10000).toLong())
                    continue
                }
                val endOfStream = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                // An end-of-stream buffer with no data is released without writing anything; this
                // ends draining and, with read false, the outer loop too.
                if (endOfStream && info.size == 0) {
                    encoder.releaseOutputBuffer(encoderOutputBufferIndex, false)
                    break
                }
                // Seven bytes are added for the ADTS header, which stores the full packet length:
                // a 371-byte AAC frame becomes a 378-byte packet.
                outputLength = info.size + 7
                val encoderOutputBuffer = encoderOutputBuffers[encoderOutputBufferIndex]
                encoderOutputBuffer.position(info.offset)
                encoderOutputBuffer.limit(info.offset + info.size)
                output = ByteArray(info.size + 7)
                MediaExtractorUtil.writeAdtsHeader(output, outputLength, channelCount)
                // Copies the encoded bytes in after the header; the position is then reset to
                // info.offset before the buffer goes back to the encoder.
                encoderOutputBuffer[output, 7, info.size]
                encoderOutputBuffer.position(info.offset)
                bos.write(output, 0, outputLength)
                bos.flush()
                encoder.releaseOutputBuffer(encoderOutputBufferIndex, false)
                if (endOfStream) break
                encoderOutputBufferIndex = encoder.dequeueOutputBuffer(info, (10000).toLong())
            }
        }
        onMediaExtractListener?.onExtractFinished(outputPath, channelCount)
    } catch (e: Exception) {
        e.printStackTrace()
        onMediaExtractListener?.onError(e.message)
    } finally {
        try {
            // MediaCodec.stop throws IllegalStateException when the encoder is not running, as
            // after a failed configure; catching it lets release and both closes still run.
            encoder.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        encoder.release()
        outputStream.close()
        inputStream.close()
    }
}
