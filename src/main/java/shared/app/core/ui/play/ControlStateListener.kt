package shared.app.core.ui.play

import android.widget.CompoundButton
import com.renvozo.manhattan.ui.vip.ZitiaoPlayDialog

/**
 * The pause box of the play dialog: checked holds the messages and the music, unchecked lets them go on.
 * The footer shows the resume row while paused and the end tip once every message is shown.
 */
class ControlStateListener(private val dialog: ZitiaoPlayDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            dialog.isLoadDisabled = true
            dialog.clearLoadCallbacks()
            dialog.pauseMusic(true)
        } else {
            dialog.isLoadDisabled = false
            dialog.playBackgroundMusic()
            dialog.scheduleNextLoad()
        }
        val isEnd = dialog.conversation?.let { dialog.displayedMessages.size >= it.messageList.size } ?: false
        dialog.updateFooterState(isChecked, isEnd)
    }
}
