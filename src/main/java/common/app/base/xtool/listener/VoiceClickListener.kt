package common.app.base.xtool.listener

import android.view.View

/**
 * Takes the taps on a voice bubble in the message editor while it has nothing to play;
 * setEnablePlay(true) puts the bubble's own play listener in its place once there is a voice URL.
 */
object VoiceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
