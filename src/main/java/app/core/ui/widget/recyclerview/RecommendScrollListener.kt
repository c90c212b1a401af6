/*
 * Syncs the pager's stored position and the indicator with the page that ends up fully on screen
 * once scrolling stops.
 */
package app.core.ui.widget.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.manhattan.widget.recyclerview.RecyclerViewPagerSnapIndicator
import net.lucode.hackware.magicindicator.MagicIndicator

/** When the recommend pager settles, its page becomes the current one and the indicator dot follows. */
class RecommendScrollListener(
    private val pager: RecyclerViewPagerSnapIndicator,
    private val indicator: MagicIndicator
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // Returns -1 when no item is completely visible, and then neither the pager nor the
        // indicator is updated.
        val position = (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (position >= 0) {
            pager.currentPosition = position
            indicator.onPageSelected(position)
        }
    }
}
