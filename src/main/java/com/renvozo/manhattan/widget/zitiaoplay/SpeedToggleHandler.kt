package com.renvozo.manhattan.widget.zitiaoplay

import androidx.constraintlayout.widget.ConstraintLayout

import n.i.a.a.y_2
import n.i.a.a.z_2

internal class SpeedToggleHandler(private val view: ZitiaoPlayView) : (ConstraintLayout) -> Unit {
    override fun invoke(it: ConstraintLayout) {
        var previewSpeed = y_2.b("sp_key_play_speed", 1.0f)
        // Cycles 0.75, 1, 1.2, 1.5 and back; any other value is kept.
        previewSpeed = when (previewSpeed) {
            0.75f -> 1f
            1f -> 1.2f
            1.2f -> 1.5f
            1.5f -> 0.75f
            else -> previewSpeed
        }
        // An already pending advance keeps the delay it was scheduled with.
        z_2.b().a.edit().putFloat("sp_key_play_speed", previewSpeed).apply()
        view.updateSpeedIcon(previewSpeed)
    }
}
