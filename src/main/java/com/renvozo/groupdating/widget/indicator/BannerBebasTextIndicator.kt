/*
 * Banner indicator drawn as text in the Bebas font view, showing the current page as a one-based
 * current/total counter. onPageChanged stores the page count and position in the config it returns
 * to the banner. onPageSelected reuses that stored count, so the total stays whatever the last
 * onPageChanged set.
 */
package com.renvozo.groupdating.widget.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renvozo.groupdating.widget.FontBebasTextView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.Indicator

class BannerBebasTextIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FontBebasTextView(context, attrs, defStyleAttr), Indicator {

    private val mConfig: IndicatorConfig = IndicatorConfig()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageChanged(count: Int, currentPosition: Int) {
        mConfig.indicatorSize = count
        mConfig.currentPosition = currentPosition;
        // For example, count 5 and position 2 give the text 3/5.
        text =
            (currentPosition + 1).toString() + "/" + mConfig.indicatorSize
    }

    override fun onPageSelected(position: Int) {
        mConfig.currentPosition = position
        text =
            (position + 1).toString() + "/" + mConfig.indicatorSize
    }

    override fun getIndicatorConfig(): IndicatorConfig {
        return mConfig
    }

    override fun getIndicatorView(): View {
        // The text view itself is the indicator, so no separate child view is made.
        return this
    }
}
