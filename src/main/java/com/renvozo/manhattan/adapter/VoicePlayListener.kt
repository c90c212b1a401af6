package com.renvozo.manhattan.adapter

import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.widget.message.voice.MessageVoiceView

/** Marks a voice message as heard once it starts playing, so the card shows it as played. */
class VoicePlayListener(private val message: MessageBean) : MessageVoiceView.PlayListener {
    override fun onPlay() {
        message.localExtInfo.voiceHasPlayed = true
    }

    override fun onComplete() {
    }

    override fun onError(msg: String?) {
    }

    override fun onStop() {
    }
}
