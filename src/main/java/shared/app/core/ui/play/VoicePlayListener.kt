package shared.app.core.ui.play

import com.renvozo.manhattan.ui.vip.ZitiaoPlayDialog
import com.renvozo.manhattan.widget.message.voice.MessageVoiceView

/**
 * A voice message of the play dialog holds the messages and the music while it plays, and lets them go on when it
 * ends, fails or is stopped.
 */
class VoicePlayListener(private val adapter: ZitiaoPlayDialog.ZitiaoPlayAdapter) : MessageVoiceView.PlayListener {
    override fun onPlay() {
        adapter.onPlayStateChanged(true)
    }

    override fun onComplete() {
        adapter.onPlayStateChanged(false)
    }

    override fun onError(msg: String?) {
        adapter.onPlayStateChanged(false)
    }

    override fun onStop() {
        adapter.onPlayStateChanged(false)
    }
}
