/*
 * Flips the music button's selection, saves it as the background music status, and logs the click.
 * Unless a voice message is playing, it pauses the music when the button becomes selected and
 * restarts it when cleared, so selected means muted.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.libcore.base.Analytics

internal class MusicToggleHandler(private val view: ZitiaoPlayView) : (View) -> Unit {
    override fun invoke(it: View) {
        it.isSelected = !it.isSelected
        SPUtils.getInstance().put(
            "sp_key_background_music_play_status",
            it.isSelected,
            false
        )
        view.setMusicSelected(it.isSelected)
        Analytics.trackClick("背景音乐")
        if (!view.isPlaying) {
            if (it.isSelected) {
                view.setMediaPaused(true)
            } else {
                view.playBackgroundMusic()
            }
        }
    }
}
