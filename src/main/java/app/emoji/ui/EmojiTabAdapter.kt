/*
 * Supplies the tab titles and the underline indicator for the emoji category navigator. When
 * clicked, each title view calls the selectIndex callback with its own index, so the owning
 * fragment switches pages. The secondary constructors let either emoji main fragment provide that
 * callback.
 */
package app.emoji.ui

import android.content.Context
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvozo.groupdating.ui.emoji.EmojiMainFragment
import com.renvozo.groupdating.widget.indicator.TypefaceTransitionPagerTitleView
import com.renvozo.manhattan.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class EmojiTabAdapter(
    private val titles: List<String>,
    private val selectIndex: (Int) -> Unit
) :CommonNavigatorAdapter() {
    constructor(titles: List<String>, fragment: EmojiMainFragment) : this(titles, fragment::selectIndex)

    // manhattan's emoji keyboard passes its own main fragment first
    constructor(fragment: com.renvozo.manhattan.ui.emoji.EmojiMainFragment, titles: List<String>) :
        this(titles, fragment::selectIndex)

    /**
     * The tab count follows the titles list, which keeps titles[index] below in range for the
     * indices the navigator requests.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws a fixed-width line of lineWidth, 20dp here, rather than matching the
        // title width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = SizeUtils.dp2px(3F).toFloat()
        indicator.lineHeight = SizeUtils.dp2px(3F).toFloat()
        indicator.lineWidth = SizeUtils.dp2px(20F).toFloat()
        indicator.yOffset = SizeUtils.dp2px(9.5F).toFloat()
        indicator.setColors(ColorUtils.getColor(R.color.base_main_color))
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = TypefaceTransitionPagerTitleView(context)
        titleView.setPadding(SizeUtils.dp2px(13F), 0, SizeUtils.dp2px(13F), 0)
        titleView.normalColor = ColorUtils.getColor(R.color.black100)
        // Normal and selected colors are the same, so the selected tab is not distinguished by
        // color.
        titleView.selectedColor = ColorUtils.getColor(R.color.black100)
        titleView.text = titles[index]
        titleView.textSize = 14f
        // index is captured per view, so tapping the third title calls selectIndex(2).
        titleView.setOnClickListener {
            selectIndex(index)
        }
        return titleView
    }
}
