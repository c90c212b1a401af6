/*
 * Converts between dp, sp and pixels; the overloads without a context use the system display
 * metrics.
 */
package app.locale

import android.content.Context
import android.content.res.Resources

/**
 * dp/sp/px conversions, rounded to the nearest pixel, with the system display metrics unless a
 * context is given.
 */
object DensityUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPxInt(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dipToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Uses scaledDensity, so the user's font size setting enlarges the result.
     */
    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * Unlike the other conversions, this one returns the unrounded float.
     */
    @JvmStatic
    fun px2sp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity

    @JvmStatic
    fun px2dp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
