/*
 * Cycles the saved playback speed 0.75 → 1 → 1.2 → 1.5 → 0.75, stores it, and updates the icon. A
 * saved value outside those four exact floats is written back unchanged, so the cycle never
 * advances from it.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.view.View

import com.blankj.utilcode.util.SPUtils

internal class SpeedToggleHandler(private val view: ZitiaoPlayView) : (View) -> Unit {
    override fun invoke(it: View) {
        var previewSpeed = SPUtils.getInstance().getFloat("sp_key_play_speed", 1.0f)
        previewSpeed = when (previewSpeed) {
            0.75f -> 1f
            1f -> 1.2f
            1.2f -> 1.5f
            1.5f -> 0.75f
            else -> previewSpeed
        }
        SPUtils.getInstance().put("sp_key_play_speed", previewSpeed)
        view.updateSpeedIcon(previewSpeed)
    }
}
