package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import com.renvozo.manhattan.R
import com.noober.background.drawable.DrawableCreator
import n.i.a.a.b0_2
import n.i.a.a.j
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class DiscoverPagerTitleView(context: Context?) : SimplePagerTitleView(context) {

    /**
     * Both backgrounds are built once per view and then reused on every state change.
     */
    val selectedBackground: Drawable = DrawableCreator.Builder()
            .setCornersRadius(b0_2.a(20f).toFloat())
            .setSolidColor(j.a(R.color.basic_violet))
            .build()
    val normalBackground: Drawable = DrawableCreator.Builder()
            .setCornersRadius(b0_2.a(20f).toFloat())
            .setSolidColor(j.a(R.color.basic_violet_10))
            .build()


    // 未选中
    override fun a(index: Int, totalCount: Int) {
        // Only the background and text colour change. The text colours come from the inherited a_4
        // and b_3 fields.
        background = normalBackground
        setTextColor(b_3)
    }

    // 选中
    override fun c(index: Int, totalCount: Int) {
        background = selectedBackground
        setTextColor(a_4)
    }
}
