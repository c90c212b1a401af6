package common.app.base.xtool.listener

import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.ui.xtool.ZitiaoEditMessageMakerDialog
import com.renvozo.manhattan.ui.xtool.ZitiaoEditSpeakerMakerDialog

/**
 * A speaker saved in the speaker editor joins the conversation on the left side with the next free
 * id, is listed before the add button and becomes the message's speaker.
 */
class SpeakerCallback(private val dialog: ZitiaoEditMessageMakerDialog) : ZitiaoEditSpeakerMakerDialog.SpeakerChangeListener {
    override fun onSpeakerChanged(speaker: SpeakerBean) {
    }

    override fun onSpeakerSaved(speaker: SpeakerBean) {
        val conversation = dialog.viewModel.conversation ?: return
        speaker.id = conversation.getSpeakerIdMax() + 1
        speaker.position = SpeakerBean.SPEAKER_POSITION_LEFT
        conversation.speakers = conversation.speakers.orEmpty() + speaker
        val data = dialog.speakerAdapter.data
        data.add(maxOf(data.size - 1, 0), speaker)
        dialog.handleSpeakerSeletced(data, speaker)
    }
}
