/*
 * Draws an image span centred vertically on its line, optionally mirrored upside down. getSize
 * reshapes the line's font metrics around the font's middle so they fit the drawable's height.
 * draw then places the drawable inside the top-to-bottom band it is given.
 */
package app.account.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable, val up: Boolean) : ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawable

        if (d != null) {
            canvas.save()

            // Offset that centres the drawable in the band: with top 0, bottom 40 and a drawable
            // 20 high it is 20 - 10 = 10, so the image spans 10 to 30.
            var transY = (bottom - top) / 2 - d.bounds.height() / 2

            if (up) {
                // Mirrors the y axis, so the translation below is taken in flipped coordinates and
                // the drawable is drawn upside down.
                canvas.scale(1.0f, -1.0f)

                transY = top - bottom - transY - top
            } else {
                transY += top
            }

            canvas.translate(x, transY.toFloat())
            d.draw(canvas)
            canvas.restore()
        }
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect = d.bounds

        fm?.let {
            val fmi = paint.fontMetricsInt

            val fontHeight = fmi.descent - fmi.ascent

            val drHeight = rect.bottom - rect.top

            // Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10; a drawable 20
            // high then sets ascent and top to -20 and descent and bottom to 0.
            val centerY = fmi.ascent + fontHeight / 2
            fmi.ascent = centerY - drHeight / 2
            fmi.top = fmi.ascent
            fmi.bottom = centerY + drHeight / 2
            fmi.descent = fmi.bottom

            it.top = fmi.top
            it.ascent = fmi.top
            it.descent = fmi.bottom
            it.bottom = fmi.bottom
        }

        // The width reported for the span is the right edge of the drawable's bounds.
        return rect.right
    }

}
