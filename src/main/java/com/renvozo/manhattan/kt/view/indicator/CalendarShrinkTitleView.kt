/*
 * Compact tab title with a single text view. It implements d: the two-argument b applies the
 * selected text color and drawable, the two-argument a applies the normal ones, and the
 * four-argument callbacks do nothing. Size and text size are applied only once, in the
 * constructor.
 */
package com.renvozo.manhattan.kt.view.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvozo.manhattan.R
import f.j.a.a.v_2
import r.a.a.a.e.c.a.d

class CalendarShrinkTitleView(context: Context) : FrameLayout(context), d {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Both start as null and are read at each a or b call, so they can be assigned after
     * construction. While one is null, applying that state clears the title's background.
     */
    var normalDrawable: Drawable? = null
    var selectedDrawable: Drawable? = null

    var normalTextColor: Int = 0xFF333333.toInt()
    var selectedTextColor: Int = 0xFFFFFFFF.toInt()

    var titleSize: Int = 18
    var viewWidth: Int = v_2.a(26f)
    var viewHeight: Int = v_2.a(26f)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_calendar_shrink_title, this)
        updateLayout()
    }

    private fun updateLayout() {
        // Width and height are set on the text view itself, so the title becomes a fixed-size box.
        // Reassigning layoutParams makes the view apply them.
        val layoutParams = findCachedView<TextView>(R.id.tv_title)!!.layoutParams
        layoutParams.width = viewWidth
        layoutParams.height = viewHeight
        findCachedView<TextView>(R.id.tv_title)!!.layoutParams = layoutParams
        findCachedView<TextView>(R.id.tv_title)!!.textSize = titleSize.toFloat()
    }

    override fun a(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun b(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun b(index: Int, totalCount: Int) {
        findCachedView<TextView>(R.id.tv_title)!!.setTextColor(selectedTextColor)
        findCachedView<TextView>(R.id.tv_title)!!.background = selectedDrawable
    }

    override fun a(index: Int, totalCount: Int) {
        findCachedView<TextView>(R.id.tv_title)!!.setTextColor(normalTextColor)
        findCachedView<TextView>(R.id.tv_title)!!.background = normalDrawable
    }


    fun setTitle(title: String) {
        findCachedView<TextView>(R.id.tv_title)!!.text = title
    }

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    fun <T : View?> findCachedView(id: Int): T? {
        // A null from findViewById is stored but is not treated as a hit, so the lookup repeats on
        // the next call.
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it }).run {
            get(id)?.let {
                it as T
            } ?: findViewById<T>(id).also {
                put(id, it)
            }
        }
    }
}
