/*
 * Tab title with a title and subtitle over a rounded background. It implements d: the two-argument
 * b paints it as selected, the two-argument a paints it as normal, and the four-argument callbacks
 * do nothing. Size, text sizes, radius and background colors are applied only once, in the
 * constructor. The two text colors, however, are read at each a or b call, so changing them later
 * still takes effect.
 */
package com.renvozo.manhattan.kt.view.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvozo.manhattan.R
import com.noober.background.drawable.DrawableCreator
import f.j.a.a.v_2
import r.a.a.a.e.c.a.d

class CalendarExpandTitleView(context: Context) : FrameLayout(context), d {

    private var viewCache: HashMap<Int, View?>? = null

    private lateinit var normalDrawable: Drawable
    private lateinit var selectedDrawable: Drawable

    /**
     * 0xFFFFFFFF does not fit in an Int, so it is a Long literal, and toInt() keeps its low 32
     * bits as the ARGB value.
     */
    var selectedTextColor: Int = 0xFFFFFFFF.toInt()
    var normalTextColor: Int = 0xFF333333.toInt()
    var selectedBackgroundColor: Int = 0XFF9798FF.toInt()
    /**
     * Copies selectedTextColor's value at construction; later changes to either property do not
     * affect the other.
     */
    var normalBackgroundColor: Int = selectedTextColor
    var backgroundRadius: Int = v_2.a(10f)
    var titleSize: Int = 18
    var subtitleSize: Int = 10
    var viewWidth: Int = v_2.a(52f)
    var viewHeight: Int = v_2.a(50f)

    /**
     * The properties above are declared before this block, so their initializers have already run
     * when updateLayout reads them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_calendar_expand_title, this)
        updateLayout()
    }

    private fun updateLayout() {
        val layoutParams = findCachedView<ConstraintLayout>(R.id.cl_root)!!.layoutParams
        layoutParams.width = viewWidth
        layoutParams.height = viewHeight
        findCachedView<ConstraintLayout>(R.id.cl_root)!!.layoutParams = layoutParams

        // setTextSize(float) takes scaled pixels, so the default 18 becomes 18sp.
        findCachedView<TextView>(R.id.tv_title)!!.textSize = titleSize.toFloat()

        findCachedView<TextView>(R.id.tv_subtitle)!!.textSize = subtitleSize.toFloat()

        // Each instance builds its own pair of drawables, so no Drawable is shared between title
        // views. This is the only place the lateinit drawables are set, and it runs before any a
        // or b call can happen.
        selectedDrawable = DrawableCreator.Builder()
            .setCornersRadius(backgroundRadius.toFloat())
            .setSolidColor(selectedBackgroundColor)
            .build()

        normalDrawable = DrawableCreator.Builder()
            .setCornersRadius(backgroundRadius.toFloat())
            .setSolidColor(normalBackgroundColor)
            .build()
    }

    override fun a(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun b(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun b(index: Int, totalCount: Int) {
        findCachedView<TextView>(R.id.tv_title)!!.setTextColor(selectedTextColor)
        findCachedView<TextView>(R.id.tv_subtitle)!!.setTextColor(selectedTextColor)
        findCachedView<ImageView>(R.id.iv_bg)!!.background = selectedDrawable
    }

    override fun a(index: Int, totalCount: Int) {
        findCachedView<TextView>(R.id.tv_title)!!.setTextColor(normalTextColor)
        findCachedView<TextView>(R.id.tv_subtitle)!!.setTextColor(normalTextColor)
        findCachedView<ImageView>(R.id.iv_bg)!!.background = normalDrawable
    }

    fun setSubTitle(subtitle: String) {
        findCachedView<TextView>(R.id.tv_subtitle)!!.text = subtitle
    }

    fun setTitle(title: String) {
        findCachedView<TextView>(R.id.tv_title)!!.text = title
    }

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    fun <T : View?> findCachedView(id: Int): T? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it }).run {
            get(id)?.let {
                // The cast is unchecked: asking for the wrong T fails at the caller's use of the
                // result, not here.
                it as T
            } ?: findViewById<T>(id).also {
                put(id, it)
            }
        }
    }
}
