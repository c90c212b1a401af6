package app.internal.common.record.audio

import android.media.MediaRecorder
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * One microphone recording at a time into an AAC file in the cache folder. stopRecord ends it and
 * hands the file and its length in ms to the callback given to startRecord.
 */
object AudioRecorder {

    interface Callback {
        fun onRecorded(path: String, duration: Long)
    }

    private var recorder: MediaRecorder? = null
    private var callback: Callback? = null
    private var path: String? = null
    private var startTime = 0L

    /** Returns false, with nothing recording, when the recorder cannot start. */
    fun startRecord(callback: Callback): Boolean {
        recorder?.release()
        val file = File(Utils.getApp().cacheDir, "record_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            recorder = null
            file.delete()
            return false
        }
        recorder = mediaRecorder
        this.callback = callback
        path = file.absolutePath
        startTime = System.currentTimeMillis()
        return true
    }

    fun stopRecord() {
        val mediaRecorder = recorder ?: return
        recorder = null
        val stopped = try {
            mediaRecorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        mediaRecorder.release()
        val listener = callback
        callback = null
        val file = path
        if (stopped && file != null) {
            listener?.onRecorded(file, System.currentTimeMillis() - startTime)
        }
    }
}
