package app.internal.common.ui.dialog

import app.internal.common.record.audio.AudioRecorder
import com.renvozo.manhattan.ui.xtool.ZitiaoEditVoiceRecordDialog

/** A finished recording becomes the voice dialog's result, shown in preview mode. */
class RecordStartCallback(private val dialog: ZitiaoEditVoiceRecordDialog) : AudioRecorder.Callback {
    override fun onRecorded(path: String, duration: Long) {
        dialog.audioPath = path
        dialog.audioPlayPath = null
        dialog.duration = duration
        dialog.setPreviewMode(true)
    }
}
