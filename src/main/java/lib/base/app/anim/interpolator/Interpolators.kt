package lib.base.app.anim.interpolator

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.cos

/** Shared interpolators. breathe rises from the start value to the end value and falls back once per run. */
object Interpolators {
    val breathe: Interpolator = Interpolator { t -> ((1 - cos(2 * PI * t)) / 2).toFloat() }
}
