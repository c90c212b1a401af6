package com.renvozo.manhattan.widget.zitiaoplay

import androidx.constraintlayout.widget.ConstraintLayout

import app.base.core.stat.track.Analytics
import n.i.a.a.z_2

internal class MusicToggleHandler(private val view: ZitiaoPlayView) : (ConstraintLayout) -> Unit {
    override fun invoke(it: ConstraintLayout) {
        // Selected means music off; the value is stored before the view and player follow it.
        it.isSelected = !it.isSelected
        z_2.b().i(
            "sp_key_background_music_play_status",
            it.isSelected,
            false
        )
        view.setMusicSelected(it.isSelected)
        Analytics.trackClick("背景音乐")
        // During a voice message the player is left alone; setPlaying(false) restarts music and
        // rechecks the stored value.
        if (!view.isPlaying) {
            if (it.isSelected) {
                view.setMediaPaused(true)
            } else {
                view.playBackgroundMusic()
            }
        }
    }
}
