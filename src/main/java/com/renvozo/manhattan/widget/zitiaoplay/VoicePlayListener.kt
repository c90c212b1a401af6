package com.renvozo.manhattan.widget.zitiaoplay

import com.renvozo.manhattan.widget.message.voice.MessageVoiceView

/**
 * A voice message of the playing conversation holds the auto-advance and the music while it plays, and lets them
 * go on when it ends, fails or is stopped.
 */
internal class VoicePlayListener(private val adapter: ZitiaoPlayView.ZitiaoPlayAdapter) : MessageVoiceView.PlayListener {
    override fun onPlay() {
        adapter.setPlaying(true)
    }

    override fun onComplete() {
        adapter.setPlaying(false)
    }

    override fun onError(msg: String?) {
        adapter.setPlaying(false)
    }

    override fun onStop() {
        adapter.setPlaying(false)
    }
}
